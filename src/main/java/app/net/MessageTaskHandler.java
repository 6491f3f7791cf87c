/*
 * Queues outgoing requests until a valid BaseListener session exists, then runs them against it in
 * arrival order. Every request arrives as a message on the BackgroundScheduler looper, so
 * handleMessage touches the queue, the session and the scheduled flag on that one thread. When no
 * valid session is available, a ConnectTask is started only if scheduled is still false.
 */
package app.net;

import android.os.Handler;
import android.os.Message;

import com.valnezo.app.scheduler.BackgroundScheduler;

import java.util.LinkedList;

/**
 * 消息发送任务处理器
 */
public abstract class MessageTaskHandler extends Handler implements SignatureProvider {
    public final LinkedList<AbstractRequestHandler> queue = new LinkedList<>();
    public boolean scheduled = false;
    public BaseListener session;

    public MessageTaskHandler() {
        super(BackgroundScheduler.backgroundHandler.getLooper());
    }

    public static BaseListener setSession(MessageTaskHandler handler, BaseListener session) {
        handler.session = session;
        return session;
    }

    public static LinkedList getQueue(MessageTaskHandler handler) {
        return handler.queue;
    }

    public static boolean setScheduled(MessageTaskHandler handler, boolean scheduled) {
        handler.scheduled = scheduled;
        return scheduled;
    }

    public static BaseListener getSession(MessageTaskHandler handler) {
        return handler.session;
    }

    public void postWithCallback(String message, ResultListener3<String> callback) {
        AbstractRequestHandler op = new SaltedStringRequest(this, callback, message);
        // The request travels as the obj of a message with what 0, and handleMessage enqueues it
        // on the background thread.
        obtainMessage(0, op).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        // 将请求加入队列
        if (msg.obj != null) {
            // A message with a null obj adds nothing but still drains the queue if a valid session
            // has been set since.
            queue.add((AbstractRequestHandler) msg.obj);
        }
        // 验证会话是否过期
        if (session != null) {
            if (session.isValid()) {
                for (AbstractRequestHandler operation : queue) {
                    operation.process(session);
                }
                // The queue is cleared after the loop rather than during it, so iterating the
                // LinkedList does not fail on modification.
                queue.clear();
                return;
            }
            // 会话已失效，清除
            session = null;
        }

        // 尚未调度时，请求新的会话
        if (!scheduled) {
            scheduled = true;
            init(new ConnectTask(this));
        }
    }
}
