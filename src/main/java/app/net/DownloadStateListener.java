/*
 * Keeps an emoji package's download button in step with its download task. update hands each
 * Observable event, with this listener, to EventObserverHelper.dispatchUpdate. onConfigChanged
 * ignores tasks for any package other than the one shown by the activity, matched by guid. For
 * that package it restyles the button for three states: DOWNLOADING shows progress and disables
 * the button, DONE shows the downloaded look and marks the package, and FAIL restores the download
 * label and re-enables the button. Any other state leaves the button untouched.
 */
package app.net;

import com.valnezo.store.activity.DTStorePackageDetailActivity;
import com.ixdetec.bqmmsdk.model.download.DownloadTask;

import java.util.Observable;

public class DownloadStateListener implements ConfigObserver {
    /**
     * Screen whose package and download button are read through its static accessors on every
     * update.
     */
    public final DTStorePackageDetailActivity activity;

    public DownloadStateListener(DTStorePackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable observable, Object event) {
        EventObserverHelper.dispatchUpdate(this, observable, event);
    }

    @Override
    public void onConfigChanged(DownloadTask task) {
        // Comparing guids means several listeners can share one event source while each acts only
        // on its own package.
        if (task.getEmojiPackage().getGuid().equals(DTStorePackageDetailActivity.getEmojiPackage(activity).getGuid())) {
            if (task.state.equals(DownloadTask.DownloadState.DOWNLOADING)) {
                DTStorePackageDetailActivity.getDownloadButton(activity).setEnabled(false);
                DTStorePackageDetailActivity.getDownloadButton(activity).setProgressVisibility(1);
                // The percentage shown is getProgress divided by getSpeed, multiplied by 100 and
                // rounded to an int.
                float pro = task.getProgress() / task.getSpeed();
                float per = 100 * pro;
                DTStorePackageDetailActivity.getDownloadButton(activity).setStateWithValue(DownloadButtonState.Status.PROGRESS, Math.round(per));
                // Each color comes from a named resource through ResourceUtils.getColorOrDefault,
                // with the int literal as its second argument.
                DTStorePackageDetailActivity.getDownloadButton(activity).setProgressColor(ResourceUtils.getColorOrDefault("bqmm_emoji_package_detail_download_button_progress_color", -1));
                DTStorePackageDetailActivity.getDownloadButton(activity).setProgressBackgroundColor(ResourceUtils.getColorOrDefault("bqmm_emoji_package_detail_download_button_progress_background_color", -1));
            } else if (task.state.equals(DownloadTask.DownloadState.DONE)) {
                DTStorePackageDetailActivity.getDownloadButton(activity).setStateWithValue(DownloadButtonState.Status.IDLE, 0f);
                DTStorePackageDetailActivity.getDownloadButton(activity).setLabel(DownloadButtonState.Status.DOWNLOADED);
                DTStorePackageDetailActivity.getDownloadButton(activity).setTextColor(ResourceUtils.getColorOrDefault("bqmm_download_button_text_color_downloaded", -4408132));
                DTStorePackageDetailActivity.getDownloadButton(activity).setBorderColor(ResourceUtils.getColorOrDefault("bqmm_download_button_border_color_downloaded", -4408132));
                DTStorePackageDetailActivity.getDownloadButton(activity).setBackgroundColor(ResourceUtils.getColorOrDefault("bqmm_download_button_background_color_downloaded", -1));
                DTStorePackageDetailActivity.getDownloadButton(activity).setProgressVisibility(0);
                DTStorePackageDetailActivity.getDownloadButton(activity).setEnabled(false);
                // Records the downloaded state on the package model as "1" as well as on the
                // button.
                DTStorePackageDetailActivity.getEmojiPackage(activity).setDownstate("1");
            } else if (task.state.equals(DownloadTask.DownloadState.FAIL)) {
                DTStorePackageDetailActivity.getDownloadButton(activity).setProgressVisibility(0);
                DTStorePackageDetailActivity.getDownloadButton(activity).setLabel("下载");
                DTStorePackageDetailActivity.getDownloadButton(activity).setTextColor(ResourceUtils.getColorOrDefault("bqmm_download_button_text_color_download", -15022369));
                DTStorePackageDetailActivity.getDownloadButton(activity).setBorderColor(ResourceUtils.getColorOrDefault("bqmm_download_button_border_color_download", -4408132));
                DTStorePackageDetailActivity.getDownloadButton(activity).setBackgroundColor(ResourceUtils.getColorOrDefault("bqmm_download_button_background_color_download", -1));
                // Re-enabled only on failure, so the button can be pressed again to retry.
                DTStorePackageDetailActivity.getDownloadButton(activity).setEnabled(true);
            }
        }
    }
}
