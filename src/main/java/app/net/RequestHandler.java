/*
 * Queues signed HTTP requests on a background looper and runs them once a valid httpStack exists.
 * sendGet, sendGetWithParams and sendPost wrap a request and post it as a message. handleMessage
 * adds the request to pendingRequests, then either processes and clears the whole queue if the
 * stack is valid, or drops an invalid stack and starts init with a MainThreadLogger. The static
 * accessors expose the stack, the queue and the flag to other classes.
 */
package app.net;

import android.os.Handler;
import android.os.Message;

import com.valnezo.app.scheduler.BackgroundScheduler;

import java.util.LinkedList;
import java.util.Map;

public abstract class RequestHandler extends Handler implements SignatureProvider {
    public BaseListener httpStack;

    /**
     * Requests wait here while no valid stack is available; within this class the list is used
     * only in handleMessage.
     */
    public final LinkedList<AbstractRequestHandler> pendingRequests = new LinkedList<>();
    /**
     * Stops init from being called again on later messages; in this class only
     * setDispatchScheduled clears it.
     */
    public boolean dispatchScheduled = false;

    public RequestHandler() {
        // Bound to the background scheduler's looper, so handleMessage runs on that thread rather
        // than on the sender's thread.
        super(BackgroundScheduler.backgroundHandler.getLooper());
    }

    public static BaseListener getHttpStack(RequestHandler handler) {
        return handler.httpStack;
    }

    public static BaseListener setHttpStack(RequestHandler handler, BaseListener params) {
        handler.httpStack = params;
        return params;
    }

    public static LinkedList getPendingRequests(RequestHandler handler) {
        return handler.pendingRequests;
    }

    public static boolean setDispatchScheduled(RequestHandler handler, boolean scheduled) {
        handler.dispatchScheduled = scheduled;
        return scheduled;
    }

    public void sendGetWithParams(String path, Map<String, String> params, Dispatcher.BaseHandler<String> callback) {
        obtainMessage(0, new SignedUrlRequest(this, callback, path, params)).sendToTarget();

    }

    public void sendGet(String path, Dispatcher.BaseHandler<String> callback) {
        sendGetWithParams(path, null, callback);

    }

    public void sendPost(String path, Map<String, String> headers, byte[] body, Dispatcher.BaseHandler<String> callback) {
        obtainMessage(0, new SignedRequest(this, callback, path, headers, body)).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        // A message with no obj adds nothing but still drains the queue, or retries it.
        if (msg.obj != null) {
            pendingRequests.add((AbstractRequestHandler) msg.obj);
        }
        if (httpStack != null) {
            if (httpStack.isValid()) {
                // Example: with three queued requests and a valid stack, all three are processed
                // in arrival order and the list is then emptied.
                for (AbstractRequestHandler s : pendingRequests) {
                    s.process(httpStack);
                }
                pendingRequests.clear();
                return;
            }
            // An invalid stack is cleared so later messages fall through to the init path instead
            // of reusing it.
            httpStack = null;
        }
        if (!dispatchScheduled) {
            dispatchScheduled = true;
            init(new MainThreadLogger(this));
        }
    }
}
