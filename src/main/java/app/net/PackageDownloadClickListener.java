/*
 * Guards a package download behind two device checks, then starts it through EmojiManager2 and
 * switches the page's download button into progress. The package and the button are reached
 * through the activity's static accessors.
 */
package app.net;

import android.view.View;

import com.valnezo.store.activity.DTStorePackageDetailActivity;

/**
 * The package page's download button: unless storage is low or the device is offline (each shown
 * as a toast), starts the package's download and shows the button downloading.
 */
public class PackageDownloadClickListener implements View.OnClickListener {
    public final DTStorePackageDetailActivity activity;

    public PackageDownloadClickListener(DTStorePackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Storage is checked before the network, so when both fail only the storage toast appears.
        if (FileUtils3.isDataStorageLow()) {
            FileUtils3.showToast(activity, DownloadButtonState.Reason.NO_STORAGE);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(activity)) {
            FileUtils3.showToast(activity, DownloadButtonState.Reason.NO_NETWORK);
            return;
        }
        // The package carries downstate "2" before it is handed to the download.
        DTStorePackageDetailActivity.getEmojiPackage(activity).setDownstate("2");
        EmojiManager2.getInstance().downloadPackage(DTStorePackageDetailActivity.getEmojiPackage(activity));
        // Disabling the button first keeps repeated taps from starting a second download while it
        // shows progress.
        DTStorePackageDetailActivity.getDownloadButton(activity).setEnabled(false);
        DTStorePackageDetailActivity.getDownloadButton(activity).setProgressVisibility(1);
        DTStorePackageDetailActivity.getDownloadButton(activity).setStateWithValue(DownloadButtonState.Status.PROGRESS, -1f);
    }
}
