/*
 * Wraps another PromotionCodeListener and hands every onResult and onError call straight to it,
 * unchanged, adding no behaviour of its own.
 */
package app.net;

final public class ForwardingCallback implements PromotionCodeListener {

    final public PromotionCodeListener callback;

    @Override
    public void onResult(JsonResponse response) {
        callback.onResult(response);
    }

    @Override
    public void onError(int code, String reason) {
        callback.onError(code, reason);
    }

    public ForwardingCallback(PromotionCodeListener callback) {
        this.callback = callback;
    }

}
