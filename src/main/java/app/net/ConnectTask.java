/*
 * Moves both outcomes of a session attempt onto the MessageTaskHandler's own thread with post, so
 * the queue, the session and the scheduled flag are changed only there. Success stores the
 * session, clears the flag and sends what 0.
 */
package app.net;

import java.util.LinkedList;

/**
 * The session callback of a MessageTaskHandler: on the handler's thread, a new session is kept and
 * the queued requests run; an error fails them all, and the next request starts a new attempt.
 */
public class ConnectTask implements ResultListener4 {
    public final MessageTaskHandler handler;

    public ConnectTask(MessageTaskHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(BaseListener session) {
        handler.post(() -> {
            MessageTaskHandler.setSession(handler, session);
            MessageTaskHandler.setScheduled(handler, false);
            // Message 0 is queued after the session is set, so whatever handles it already sees
            // the new session.
            handler.sendEmptyMessage(0);
        });
    }

    @Override
    public void onError(int code, String message) {
        handler.post(() -> {
            LinkedList<AbstractRequestHandler> queue = MessageTaskHandler.getQueue(handler);
            for (AbstractRequestHandler request : queue) {
                // A request without a context is dropped without being told.
                if (request.context != null) {
                    request.context.onError(code, message);
                }
            }
            queue.clear();
            MessageTaskHandler.setScheduled(handler, false);
        });
    }
}
