/*
 * Holds the package detail Activity it was built with and, on each click, calls two of that
 * Activity's static helpers with it.
 */
package app.net;

import android.view.View;

import com.valnezo.store.activity.DTStorePackageDetailActivity;

/** The package page's retry button: hides the failed layout and loads the package again. */
public class RetryClickListener implements View.OnClickListener {
    public final DTStorePackageDetailActivity activity;

    public RetryClickListener(DTStorePackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The holder is hidden first, so it is already gone when the header refresh starts.
        DTStorePackageDetailActivity.getPackageHolder(activity).setVisibility(View.GONE);
        DTStorePackageDetailActivity.refreshHeader(activity);
    }
}
