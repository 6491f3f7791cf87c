package app.net;

/**
 * Reports a failed CLS topping to the owner's callback with the code and a message naming the
 * reason, then clears the store's requesting flag.
 */
public class ToppingFailureTask implements Runnable {
    public final String reason;
    public final ClsTopper outer;
    public final int code;

    public ToppingFailureTask(ClsTopper outer, int code, String reason) {
        this.outer = outer;
        this.code = code;
        this.reason = reason;
    }

    @Override
    public void run() {
        ResultCallback2 callback = outer.owner.callback;
        if (callback != null) {
            callback.onError(code, "CLS topping failed because of " + reason);
        }
        // Runs even without a callback, so the requesting flag is always reset.
        com.valnezo.store.data.CollectionManager.setRequesting(outer.owner.store, false);
    }
}
