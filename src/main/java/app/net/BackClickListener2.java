/*
 * Handles a back click by asking the given activity to go back, then queues the
 * clickBackOnPackageDetailPage event name through StoreHub.
 */
package app.net;

import android.view.View;

import android.app.Activity;

public class BackClickListener2 implements View.OnClickListener {
    public final Activity activity;

    public BackClickListener2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
        StoreHub.queueRemoteText(com.ixdetec.bqmmsdk.event.EventType.clickBackOnPackageDetailPage.toString());
    }
}
