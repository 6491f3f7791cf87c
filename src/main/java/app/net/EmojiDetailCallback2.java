package app.net;

import com.valnezo.store.activity.DTStoreEmojiDetailActivity;

/**
 * 表情详情返回
 *
 */
public class EmojiDetailCallback2 extends BaseResponseListener<EmojiData> {
    public final DTStoreEmojiDetailActivity activity;

    public EmojiDetailCallback2(DTStoreEmojiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int i, String str) {
        // An error and a detail without a package id both show the error panel.
        DTStoreEmojiDetailActivity.invokeShowError(this.activity);
    }

    @Override
    public void onData(EmojiData packetWrapper, long j) {
        DTStoreEmojiDetailActivity.setCurrentEmoji(this.activity, EmojiBeanMapper.toEmoji(packetWrapper));
        // The package id is read only after the mapped emoji is set.
        if (DTStoreEmojiDetailActivity.getCurrentEmoji(this.activity).getPackageId() != null) {
            DTStoreEmojiDetailActivity.invokeLoadPackage(this.activity, DTStoreEmojiDetailActivity.getCurrentEmoji(this.activity).getPackageId());
        } else {
            DTStoreEmojiDetailActivity.invokeShowError(this.activity);
        }
    }
}
