/*
 * A CollectionManager.CollectionTask that holds the store and two callbacks. onUpdate and onError
 * are the two ways it ends.
 */
package app.net;

import com.valnezo.store.data.CollectionManager;

import java.util.ArrayList;

/**
 * Hands the loaded collection to one callback (a copy, or null when none is held); a failed load
 * ends it through onComplete.
 */
public class CallbackRequestTask extends CollectionManager.CollectionTask {
    public final CollectionManager store;
    public final CollectionManager.ResultCallback callback;
    public final CollectionManager.Callback2 failure;

    public CallbackRequestTask(CollectionManager store, CollectionManager.ResultCallback callback,
                               CollectionManager.Callback2 failure) {
        // CollectionTask is an inner class, so its constructor needs the enclosing
        // CollectionManager, given here as store.
        store.super();
        this.store = store;
        this.callback = callback;
        this.failure = failure;
    }

    @Override
    public void onUpdate() {
        // The list is copied, so the callback can't change the store's own collection through it.
        callback.onResult(CollectionManager.getCollection(store) != null
                ? new ArrayList<EmojiItem>(CollectionManager.getCollection(store)) : null);
    }

    @Override
    public void onError(int code, String message) {
        // If no failure callback was given, the error passes without effect. Either way, the code
        // and message are not passed on.
        if (failure != null) {
            failure.onComplete();
        }
    }
}
