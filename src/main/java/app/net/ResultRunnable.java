/*
 * Hands a newly arrived session to the handler reached through logger.
 */
package app.net;

/**
 * Runs on the request handler's thread when a signing session arrives: the handler keeps it and
 * runs the requests it queued.
 */
public class ResultRunnable implements Runnable {
    public final MainThreadLogger logger;
    public final BaseListener session;

    public ResultRunnable(MainThreadLogger logger, BaseListener session) {
        this.logger = logger;
        this.session = session;
    }

    @Override
    public void run() {
        // The session is stored and the flag cleared before message 0 is sent, so the handler sees
        // both when it handles that message.
        RequestHandler.setHttpStack(logger.handler, session);
        RequestHandler.setDispatchScheduled(logger.handler, false);
        logger.handler.sendEmptyMessage(0);
    }
}
