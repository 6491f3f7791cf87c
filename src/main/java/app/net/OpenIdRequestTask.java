/*
 * Runs as a task of the given CollectionManager; an update notifies that store's listeners, and a
 * load error is only logged as a warning, so listeners hear nothing then.
 */
package app.net;

import android.util.Log;

import com.valnezo.store.data.CollectionManager;

/**
 * The manager's first task: once the open id is known and the collection loaded, its listeners
 * are told.
 */
public class OpenIdRequestTask extends CollectionManager.CollectionTask {
    public final CollectionManager store;

    public OpenIdRequestTask(CollectionManager store) {
        // CollectionTask is an inner class of CollectionManager, so its constructor needs this
        // enclosing instance.
        store.super();
        this.store = store;
    }

    @Override
    public void onUpdate() {
        CollectionManager.notifyListenersOf(store);
    }

    @Override
    public void onError(int code, String message) {
        Log.w("ValnezoStore", "CLS load failed " + code + " " + message);
    }
}
