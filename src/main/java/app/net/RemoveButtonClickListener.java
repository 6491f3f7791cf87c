/*
 * Handles the remove button on the collection settings page. Each click queues a click event text
 * through StoreHub. When at least one item is selected, it also shows the adapter's empty view and
 * hands the selected items to the data store's queryItemsBatch with an ActionCallback bound to
 * this listener.
 */
package app.net;

import android.view.View;

import com.ixdetec.bqmmsdk.event.EventType;

public class RemoveButtonClickListener implements View.OnClickListener {

    public final CollectionAdapter collectionAdapter;

    public RemoveButtonClickListener(CollectionAdapter collectionAdapter) {
        this.collectionAdapter = collectionAdapter;
    }

    @Override
    public void onClick(View view) {
        StoreHub.queueRemoteText(EventType.clickRemoveButtonOnCollectionSettingPage.toString());
        if (CollectionAdapter.getCollection(collectionAdapter).getSelectedItems().size() > 0) {
            CollectionAdapter.getEmptyView(collectionAdapter).setVisibility(View.VISIBLE);
            StoreHub.getDataStoreInstance().queryItemsBatch(
                    CollectionAdapter.getCollection(collectionAdapter).getSelectedItems(),
                    new ActionCallback(this));
        }
    }
}
