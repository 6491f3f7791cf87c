/*
 * Handles the back control on the emoji detail screen: it runs the activity's normal back
 * handling, then queues the clickBackOnEmojiPreviewPage event name through StoreHub.
 */
package app.net;

import android.view.View;

import com.valnezo.store.activity.DTStoreEmojiDetailActivity;

public class BackClickListener implements View.OnClickListener {
    public final DTStoreEmojiDetailActivity activity;

    public BackClickListener(DTStoreEmojiDetailActivity storeEmojiDetailActivity) {
        this.activity = storeEmojiDetailActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
        StoreHub.queueRemoteText(com.ixdetec.bqmmsdk.event.EventType.clickBackOnEmojiPreviewPage.toString());
    }
}
