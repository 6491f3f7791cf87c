package app.net;

import android.view.View;

import com.valnezo.store.activity.DTStoreAuthorHomepageActivity;

public class BackClickListener2 implements View.OnClickListener {
    public final DTStoreAuthorHomepageActivity activity;

    public BackClickListener2(DTStoreAuthorHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Navigation happens first, and the click event name is queued afterwards.
        activity.onBackPressed();
        StoreHub.queueRemoteText(com.ixdetec.bqmmsdk.e.a.h.a_2.clickBackOnPackageDetailPage.toString());
    }
}
