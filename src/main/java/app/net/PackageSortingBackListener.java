package app.net;

import android.view.View;

import com.valnezo.store.activity.DTStorePackageSortingActivity;

/**
 * Delegates to onBackPressed, so this button behaves exactly like the system back key.
 */
public class PackageSortingBackListener implements View.OnClickListener {
    public final DTStorePackageSortingActivity activity;

    public PackageSortingBackListener(DTStorePackageSortingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
