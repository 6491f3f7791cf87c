package app.net;

import com.valnezo.store.activity.DTStorePackageDetailActivity;
import com.ixdetec.bqmmsdk.model.download.DownloadTask;

import java.util.Observable;

/**
 * Mirrors download progress onto the download button of the package detail screen.
 */
public class DownloadStateListener implements ConfigObserver {
    public final DTStorePackageDetailActivity activity;

    public DownloadStateListener(DTStorePackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable observable, Object event) {
        // Observable events go through the shared helper instead of being handled here.
        EventObserverHelper.dispatchUpdate(this, observable, event);
    }

    @Override
    public void onStateChanged(a_2 task) {
        // Only tasks whose guid matches the package shown by this activity change the button.
        if (task.a().getGuid().equals(DTStorePackageDetailActivity.OooOOOO(activity).getGuid())) {
            if (task.a.equals(a_2.a_3.DOWNLOADING)) {
                // The button stays disabled while downloading, so the user cannot start the
                // download a second time.
                DTStorePackageDetailActivity.getDownloadButton(activity).setEnabled(false);
                DTStorePackageDetailActivity.getDownloadButton(activity).OooOo0O(1);
                // The ratio is scaled to 0–100 and rounded to an integer, e.g. 0.254 gives 25.
                float pro = task.b() / task.c();
                float per = 100 * pro;
                DTStorePackageDetailActivity.getDownloadButton(activity).OooO(DownloadButtonState.Key.PROGRESS, Math.round(per));
                DTStorePackageDetailActivity.getDownloadButton(activity).OooOOO(ResourceUtils.getColorOrDefault("bqmm_emoji_package_detail_download_button_progress_color", -1));
                DTStorePackageDetailActivity.getDownloadButton(activity).OooO0o0(ResourceUtils.getColorOrDefault("bqmm_emoji_package_detail_download_button_progress_background_color", -1));
            } else if (task.a.equals(a_2.a_3.DONE)) {
                // On completion the progress is cleared, the button stays disabled, and the
                // package is marked with downstate "1".
                DTStorePackageDetailActivity.getDownloadButton(activity).OooO(DownloadButtonState.Key.PROGRESS_VALUE, 0f);
                DTStorePackageDetailActivity.getDownloadButton(activity).OooO0oo(DownloadButtonState.Key.TEXT);
                DTStorePackageDetailActivity.getDownloadButton(activity).setTextColor(ResourceUtils.getColorOrDefault("bqmm_download_button_text_color_downloaded", -4408132));
                DTStorePackageDetailActivity.getDownloadButton(activity).OooOOoo(ResourceUtils.getColorOrDefault("bqmm_download_button_border_color_downloaded", -4408132));
                DTStorePackageDetailActivity.getDownloadButton(activity).setBackgroundColor(ResourceUtils.getColorOrDefault("bqmm_download_button_background_color_downloaded", -1));
                DTStorePackageDetailActivity.getDownloadButton(activity).OooOo0O(0);
                DTStorePackageDetailActivity.getDownloadButton(activity).setEnabled(false);
                DTStorePackageDetailActivity.OooOOOO(activity).setDownstate("1");
            } else if (task.a.equals(a_2.a_3.FAIL)) {
                // On failure the button is re-enabled with the download label so the user can
                // retry.
                DTStorePackageDetailActivity.getDownloadButton(activity).OooOo0O(0);
                DTStorePackageDetailActivity.getDownloadButton(activity).OooO0oo("下载");
                DTStorePackageDetailActivity.getDownloadButton(activity).setTextColor(ResourceUtils.getColorOrDefault("bqmm_download_button_text_color_download", -15022369));
                DTStorePackageDetailActivity.getDownloadButton(activity).OooOOoo(ResourceUtils.getColorOrDefault("bqmm_download_button_border_color_download", -4408132));
                DTStorePackageDetailActivity.getDownloadButton(activity).setBackgroundColor(ResourceUtils.getColorOrDefault("bqmm_download_button_background_color_download", -1));
                DTStorePackageDetailActivity.getDownloadButton(activity).setEnabled(true);
            }
        }
    }
}
