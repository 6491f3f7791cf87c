package app.net;

import android.graphics.Color;

import com.valnezo.store.activity.DTStoreEmojiDetailActivity;
import com.ixdetec.bqmmsdk.model.download.DownloadTask;

import java.util.Observable;

public class EmojiDownloadObserver implements DownloadObserver {
    public final DTStoreEmojiDetailActivity activity;
    public float progress;

    public EmojiDownloadObserver(DTStoreEmojiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadUpdate(a_2 downloadTask) {
        // Updates are ignored while the activity shows no package.
        if (DTStoreEmojiDetailActivity.OooOOOo(activity) == null) {
            return;
        }
        // Only updates for the package shown in this activity change the button.
        if (downloadTask.a().getGuid().equals(DTStoreEmojiDetailActivity.OooOOOo(activity).getGuid())) {
            if (downloadTask.a.equals(a_2.a_3.DOWNLOADING)) {
                // The button is disabled while downloading, so it cannot be pressed again.
                DTStoreEmojiDetailActivity.OooOo0o(activity).setEnabled(false);
                DTStoreEmojiDetailActivity.OooOo0o(activity).setProgressVisibility(1);
                // The ratio is shown as a percentage: 0.254 becomes 25.
                progress = downloadTask.b() / downloadTask.c();
                DTStoreEmojiDetailActivity.OooOo0o(activity).setStateWithValue(DownloadButtonState.Status.PROGRESS, Math.round(progress * 100));
                // Colors are looked up by resource name, with a fallback when none is found.
                DTStoreEmojiDetailActivity.OooOo0o(activity).setProgressColor(ResourceUtils.getColorOrDefault("bqmm_emoji_detail_download_button_progress_color", Color.WHITE));
                DTStoreEmojiDetailActivity.OooOo0o(activity).setProgressBackgroundColor(ResourceUtils.getColorOrDefault("bqmm_emoji_detail_download_button_progress_background_color", Color.WHITE));
            } else if (downloadTask.a.equals(a_2.a_3.DONE)) {
                // Progress is reset on completion, so a later download starts from zero.
                progress = 0.0f;
                DTStoreEmojiDetailActivity.OooOo0o(activity).setStateWithValue(DownloadButtonState.Status.IDLE, 0.0f);
                DTStoreEmojiDetailActivity.OooOo0o(activity).setLabel(DownloadButtonState.Status.DOWNLOADED);
                DTStoreEmojiDetailActivity.OooOo0o(activity).setTextColor(ResourceUtils.getColorOrDefault("bqmm_download_button_text_color_downloaded", 0xffbcbcbc));
                DTStoreEmojiDetailActivity.OooOo0o(activity).setBorderColor(ResourceUtils.getColorOrDefault("bqmm_download_button_border_color_downloaded", 0xffbcbcbc));
                DTStoreEmojiDetailActivity.OooOo0o(activity).setBackgroundColor(ResourceUtils.getColorOrDefault("bqmm_download_button_background_color_downloaded", Color.WHITE));
                DTStoreEmojiDetailActivity.OooOo0o(activity).setProgressVisibility(0);
                // After completion the button stays disabled, and the package's downstate is
                // updated as well.
                DTStoreEmojiDetailActivity.OooOo0o(activity).setEnabled(false);
                DTStoreEmojiDetailActivity.OooOOOo(activity).setDownstate("1");
            } else if (downloadTask.a.equals(a_2.a_3.FAIL)) {
                DTStoreEmojiDetailActivity.OooOo0o(activity).setProgressVisibility(0);
                DTStoreEmojiDetailActivity.OooOo0o(activity).setLabel("下载");
                DTStoreEmojiDetailActivity.OooOo0o(activity).setTextColor(ResourceUtils.getColorOrDefault("bqmm_download_button_text_color_download", 0xff1ac6df));
                DTStoreEmojiDetailActivity.OooOo0o(activity).setBorderColor(ResourceUtils.getColorOrDefault("bqmm_download_button_border_color_download", 0xffbcbcbc));
                DTStoreEmojiDetailActivity.OooOo0o(activity).setBackgroundColor(ResourceUtils.getColorOrDefault("bqmm_download_button_background_color_download", Color.WHITE));
                // On failure the button is enabled again, so the download can be started anew.
                DTStoreEmojiDetailActivity.OooOo0o(activity).setEnabled(true);

            }
        }
    }


    @Override
    public void update(Observable o, Object arg) {
        // Observable notifications are handed to EventObserverHelper together with this observer.
        EventObserverHelper.dispatchUpdate(EmojiDownloadObserver.this, o, arg);
    }

}
