/*
 * Immutable holder that pairs a ResponseHandler with the error, value and extra object produced
 * for it.
 */
package app.net;

public final class CallbackResult {

    public final ResponseHandler request;
    public final Throwable error;
    public final Object value;
    public final Object extra;

    public CallbackResult(ResponseHandler request, Throwable error, Object value, Object extra) {
        this.request = request;
        this.error = error;
        this.value = value;
        this.extra = extra;
    }
}
