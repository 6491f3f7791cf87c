/*
 * Receives the result of a package list load and shows it on the sorting activity, posting each
 * update to the main handler so views are touched on the UI thread. Errors and empty results show
 * the empty hint. A non-empty list shows the normal hint and either builds the drag-enabled sort
 * adapter the first time or refreshes the existing one.
 */
package app.net;

import android.view.View;

import com.valnezo.app.scheduler.BackgroundScheduler;
import com.valnezo.store.activity.DTStorePackageSortingActivity;

import java.util.ArrayList;

public class PackageListCallback implements LoadCallback<ArrayList<EmojiPackageInfo2>> {

    public final DTStorePackageSortingActivity activity;
    public PackageListCallback(DTStorePackageSortingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int errorCode, String message) {
        BackgroundScheduler.mainHandler.post(() -> showEmptyMessage());
    }

    @Override
    public void onSuccess(ArrayList<EmojiPackageInfo2> packages) {
        BackgroundScheduler.mainHandler.post(() -> showPackages(packages));
    }

    private void showEmptyMessage() {
        DTStorePackageSortingActivity.getContentView(activity).hintText.setText(DownloadButtonState.Labels.EMPTY_HINT);
    }

    private void showPackages(ArrayList<EmojiPackageInfo2> packages) {
        if (packages != null && packages.size() > 0) {
            DTStorePackageSortingActivity.getContentView(activity).hintText.setText(DownloadButtonState.Labels.HINT);
            // The adapter is built and attached once, and later loads only replace its items, so
            // drag stays enabled from the first setup.
            if (DTStorePackageSortingActivity.getSortItems(activity) == null) {
                DTStorePackageSortingActivity.setSortItems(activity, new SortAdapter(packages, activity));
                DTStorePackageSortingActivity.getSortData(activity).setAdapter(DTStorePackageSortingActivity.getSortItems(activity));
                DTStorePackageSortingActivity.getSortData(activity).setDragEnabled(true);
            }else {
                DTStorePackageSortingActivity.getSortItems(activity).updateItems(packages);
            }
            DTStorePackageSortingActivity.getSortData(activity).setVisibility(View.VISIBLE);
        } else {
            // A null list is handled the same way as an empty one.
            DTStorePackageSortingActivity.getContentView(activity).hintText.setText(DownloadButtonState.Labels.EMPTY_HINT);
        }
    }
}
