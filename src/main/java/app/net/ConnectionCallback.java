/*
 * Relays a boolean connection result: on success it posts runnable to the handler of
 * EventLogger.mainLooper, and on failure it reports an empty ImageInfo array to callbackTarget.
 */
package app.net;

public final class ConnectionCallback implements BooleanResultListener {

    public final Runnable runnable;
    public final CallbackDispatcher callbackTarget;

    public ConnectionCallback(Runnable runnable, CallbackDispatcher callbackTarget) {
        this.runnable = runnable;
        this.callbackTarget = callbackTarget;
    }

    @Override
    public void onResult(boolean connected) {
        if (connected) {
            EventLogger.getHandler(EventLogger.mainLooper).post(runnable);
        } else {
            // The failure path never runs runnable; callbackTarget gets a zero-length array.
            callbackTarget.onResult(new ImageInfo[0]);
        }
    }
}
