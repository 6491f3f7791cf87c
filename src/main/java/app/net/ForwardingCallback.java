package app.net;

/**
 * Passes both callbacks to the wrapped callback unchanged. The callback must not be null.
 */
final public class ForwardingCallback implements ResponseCallback {

    final public ResponseCallback callback;

    @Override
    public void onMessage(JsonResponse response) {
        callback.onMessage(response);
    }

    @Override
    public void onError(int code, String reason) {
        callback.onError(code, reason);
    }

    public ForwardingCallback(ResponseCallback callback) {
        this.callback = callback;
    }

}
