/*
 * Handles the reply to a package-detail request for a store detail activity. On error, it logs the
 * code and message, then resets the activity's download button to its download state. That means
 * progress 0, the DOWNLOAD label, enabled again, and text, border and background colors looked up
 * by name with fixed numeric defaults. On data, it turns the package's emoticons into the
 * activity's emoji list, stores them on the activity's package, and starts that package's download
 * through EmojiManager2.
 */
package app.net;

import com.valnezo.store.activity.DTStoreEmojiDetailActivity;

import java.util.List;

public class PackageDetailCallback extends BaseResponseListener<EmoticonPack> {
    /**
     * Every action goes through the activity's static accessors rather than through fields of this
     * class.
     */
    public final DTStoreEmojiDetailActivity activity;

    public PackageDetailCallback(DTStoreEmojiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        // Example log line: code 500 with message "timeout" gives "errorcode=500 timeout when
        // getPackageDetail".
        StatsLogger.log(new StringBuilder().append("errorcode=").append(code).append(" ").append(message).append(" when getPackageDetail").toString());
        DTStoreEmojiDetailActivity.getDownloadButton(this.activity).setProgress(0);
        DTStoreEmojiDetailActivity.getDownloadButton(this.activity).setLabel(DownloadButtonState.Status.DOWNLOAD);
        DTStoreEmojiDetailActivity.getDownloadButton(this.activity).setEnabled(true);
        // Each color is read by resource name through getColorOrDefault, with the number passed as
        // the default.
        DTStoreEmojiDetailActivity.getDownloadButton(this.activity).setTextColor(ResourceUtils.getColorOrDefault("bqmm_download_button_text_color_download", -15022369));
        DTStoreEmojiDetailActivity.getDownloadButton(this.activity).setBorderColor(ResourceUtils.getColorOrDefault("bqmm_download_button_border_color_download", -4408132));
        DTStoreEmojiDetailActivity.getDownloadButton(this.activity).setBackgroundColor(ResourceUtils.getColorOrDefault("bqmm_download_button_background_color_download", -1));
    }

    /**
     * Steps run in order: the emoticons are mapped and set on the activity before the package's
     * setEmojis and downloadPackage, which both work on the activity's package.
     */
    @Override
    public void onData(EmoticonPack pack, long time) {
        List<EmojiData> l = pack.getEmoticons();
        DTStoreEmojiDetailActivity.setEmojis(this.activity, EmojiBeanMapper.toEmojis(l));
        DTStoreEmojiDetailActivity.getEmojiPackage(this.activity).setEmojis(DTStoreEmojiDetailActivity.getEmojis(this.activity));
        EmojiManager2.getInstance().downloadPackage(DTStoreEmojiDetailActivity.getEmojiPackage(this.activity));
    }
}
