package app.net;

/***
 * Forwards a successful load to the pending entry; errors are ignored.
 */
public final class CallbackAdapter implements ResultCallback2 {

    public final Callbacks.Entry delegate;

    public CallbackAdapter(Callbacks.Entry callback) {
        this.delegate = callback;
    }

    @Override
    public void onSuccess() {
        // The entry given at construction is passed to the static notifySuccess. onError never
        // touches it.
        Callbacks.Entry.notifySuccess(delegate);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {

    }

    @Override
    public void onResult(Object result) {
        onSuccess();
    }
}
