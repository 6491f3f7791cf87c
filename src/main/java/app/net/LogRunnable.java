/*
 * Fails every pending request of the logger's RequestHandler with one code and message.
 */
package app.net;

import java.util.LinkedList;

/**
 * Runs on the request handler's thread when no signing session could be had: each queued request
 * gets the error, and the next request starts a new attempt.
 */
public class LogRunnable implements Runnable {
    public final MainThreadLogger logger;
    public final int code;
    public final String message;

    public LogRunnable(MainThreadLogger logger, int code, String message) {
        this.logger = logger;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        LinkedList<AbstractRequestHandler> pending = RequestHandler.getPendingRequests(logger.handler);
        for (AbstractRequestHandler request : pending) {
            // A request with no context is dropped without being told.
            if (request.context != null) {
                request.context.onError(code, message);
            }
        }
        // Clearing the queue after the loop means these requests are not failed again. Resetting
        // the flag lets a later request schedule a new dispatch.
        pending.clear();
        RequestHandler.setDispatchScheduled(logger.handler, false);
    }
}
