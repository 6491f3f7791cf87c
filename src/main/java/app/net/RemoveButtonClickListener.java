package app.net;

import android.view.View;

import com.ixdetec.bqmmsdk.e.a.h.a_2;

public class RemoveButtonClickListener implements View.OnClickListener {

    public final CollectionAdapter collectionAdapter;

    public RemoveButtonClickListener(CollectionAdapter collectionAdapter) {
        this.collectionAdapter = collectionAdapter;
    }

    @Override
    public void onClick(View view) {
        // The click is queued before the size check, so it is recorded even when the collection is
        // empty.
        StoreHub.queueRemoteText(a_2.clickRemoveButtonOnCollectionSettingPage.toString());
        // With no items, nothing is shown and no remote call is queued.
        if (CollectionAdapter.getCollection(collectionAdapter).getItems().size() > 0) {
            CollectionAdapter.getEmptyView(collectionAdapter).setVisibility(View.VISIBLE);
            StoreHub.getDataStoreInstance().queueRemoteCall(
                    CollectionAdapter.getCollection(collectionAdapter).getItems(),
                    new ActionCallback(this));
        }
    }
}
