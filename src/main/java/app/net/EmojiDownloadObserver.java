/*
 * Keeps a sticker detail screen's download button in step with download task updates. A
 * notification is acted on only when the screen already has a package and the task's package guid
 * equals it. While downloading, the button is disabled and shows a percentage. When done, it
 * switches to a disabled downloaded look and updates the package's download state. On failure, it
 * gets its download label and colors back and is enabled again. Any other state leaves the button
 * unchanged. Colors come from named resources, with fixed fallbacks. Observable notifications
 * reach this code through EventObserverHelper.dispatchUpdate.
 */
package app.net;

import android.graphics.Color;

import com.valnezo.store.activity.DTStoreEmojiDetailActivity;
import com.ixdetec.bqmmsdk.model.download.DownloadTask;

import java.util.Observable;

public class EmojiDownloadObserver implements ConfigObserver {
    public final DTStoreEmojiDetailActivity activity;
    /**
     * Last ratio computed while downloading; it is reset to zero once a download finishes.
     */
    public float progress;

    public EmojiDownloadObserver(DTStoreEmojiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigChanged(DownloadTask downloadTask) {
        // Leaves early while the screen has no package, so the guid comparison below never
        // dereferences a null package.
        if (DTStoreEmojiDetailActivity.getEmojiPackage(activity) == null) {
            return;
        }
        if (downloadTask.getEmojiPackage().getGuid().equals(DTStoreEmojiDetailActivity.getEmojiPackage(activity).getGuid())) {
            if (downloadTask.state.equals(DownloadTask.DownloadState.DOWNLOADING)) {
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setEnabled(false);
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setProgressVisibility(1);
                // The button receives this ratio times 100, rounded, so a ratio of 0.42 shows as
                // 42.
                progress = downloadTask.getProgress() / downloadTask.getSpeed();
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setStateWithValue(DownloadButtonState.Status.PROGRESS, Math.round(progress * 100));
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setProgressColor(ResourceUtils.getColorOrDefault("bqmm_emoji_detail_download_button_progress_color", Color.WHITE));
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setProgressBackgroundColor(ResourceUtils.getColorOrDefault("bqmm_emoji_detail_download_button_progress_background_color", Color.WHITE));
            } else if (downloadTask.state.equals(DownloadTask.DownloadState.DONE)) {
                // Cleared so that a later download of another matching task starts from zero.
                progress = 0.0f;
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setStateWithValue(DownloadButtonState.Status.IDLE, 0.0f);
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setLabel(DownloadButtonState.Status.DOWNLOADED);
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setTextColor(ResourceUtils.getColorOrDefault("bqmm_download_button_text_color_downloaded", 0xffbcbcbc));
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setBorderColor(ResourceUtils.getColorOrDefault("bqmm_download_button_border_color_downloaded", 0xffbcbcbc));
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setBackgroundColor(ResourceUtils.getColorOrDefault("bqmm_download_button_background_color_downloaded", Color.WHITE));
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setProgressVisibility(0);
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setEnabled(false);
                // Writes the new state into the package object the screen holds, so later reads of
                // it see the change.
                DTStoreEmojiDetailActivity.getEmojiPackage(activity).setDownstate("1");
            } else if (downloadTask.state.equals(DownloadTask.DownloadState.FAIL)) {
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setProgressVisibility(0);
                // The failure branch does not reset the progress field; only the button's look is
                // restored for another attempt.
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setLabel("下载");
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setTextColor(ResourceUtils.getColorOrDefault("bqmm_download_button_text_color_download", 0xff1ac6df));
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setBorderColor(ResourceUtils.getColorOrDefault("bqmm_download_button_border_color_download", 0xffbcbcbc));
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setBackgroundColor(ResourceUtils.getColorOrDefault("bqmm_download_button_background_color_download", Color.WHITE));
                DTStoreEmojiDetailActivity.getDownloadButton(activity).setEnabled(true);

            }
        }
    }


    @Override
    public void update(Observable o, Object arg) {
        EventObserverHelper.dispatchUpdate(EmojiDownloadObserver.this, o, arg);
    }

}
