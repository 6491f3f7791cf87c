package app.net;

import java.util.List;

/**
 * Posts list results through a handler and passes errors straight to the delegate.
 */
public final class ResultForwarder implements KeywordCallback {

    public final ErrorReporter delegate;

    public ResultForwarder(final ErrorReporter delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResult(final List<String> values) {
        // Results are posted, so onResult returns before ResultDelivery runs.
        com.valnezo.app.scheduler.BackgroundScheduler.mainHandler.post(new ResultDelivery(this, values));
    }

    @Override
    public void onError(final int errorCode, final String errorMessage) {
        // Errors are not posted; they reach the delegate on the calling thread.
        delegate.onError(errorCode, errorMessage);
    }

}
