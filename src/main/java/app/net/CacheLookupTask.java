/*
 * Defers a collection item lookup: it keeps the item type, key and listener, and only when run()
 * is called asks StoreHub's data store to query the item, on whichever thread runs it.
 */
package app.net;

import com.valnezo.store.data.CollectionManager;

public final class CacheLookupTask implements Runnable {
    public final CollectionManager.ItemType request;
    public final String key;
    public final ResultCallback2 listener;

    public CacheLookupTask(CollectionManager.ItemType itemType, String str, ResultCallback2 collectionDownloadListener) {
        this.request = itemType;
        this.key = str;
        this.listener = collectionDownloadListener;
    }

    @Override
    public void run() {
        StoreHub.getDataStore(StoreHub.getInstance()).queryItem(this.request, this.key, this.listener);
    }
}
