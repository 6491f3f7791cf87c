/*
 * Guards the start of a download behind two checks, storage first and then network, and each
 * failed check ends the click with a toast. Only when both pass does it ask EmojiManager2 to
 * download the activity's package and switch the activity's button to its in-progress look.
 */
package app.net;

import android.view.View;

import com.valnezo.store.activity.DTStoreEmojiDetailActivity;

/**
 * The emoji page's download button: unless storage is low or the device is offline (each shown
 * as a toast), starts the download of the emoji's package and shows the button downloading.
 */
public class DownloadClickListener implements View.OnClickListener {
    public final DTStoreEmojiDetailActivity activity;

    public DownloadClickListener(DTStoreEmojiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Storage is checked first, so a device that is both full and offline shows only the
        // storage toast.
        if (FileUtils3.isDataStorageLow()) {
            FileUtils3.showToast(activity, DownloadButtonState.Reason.NO_STORAGE);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(activity)) {
            FileUtils3.showToast(activity, DownloadButtonState.Reason.NO_NETWORK);
            return;
        }
        EmojiManager2.getInstance().downloadPackage(DTStoreEmojiDetailActivity.getEmojiPackage(activity));
        // Disabling the button keeps another tap from starting the same package again while it is
        // downloading.
        DTStoreEmojiDetailActivity.getDownloadButton(activity).setEnabled(false);
        DTStoreEmojiDetailActivity.getDownloadButton(activity).setProgressVisibility(1);
        // The label comes from DownloadButtonState.Status.PROGRESS and is set together with the
        // value -1f.
        DTStoreEmojiDetailActivity.getDownloadButton(activity).setStateWithValue(DownloadButtonState.Status.PROGRESS, -1f);
    }
}
