package app.net;

import com.valnezo.store.activity.DTStoreEmojiDetailActivity;

/**
 * 表情详情返回
 *
 */
public class EmojiDetailCallback2 extends BaseResponseHandler<EmojiDetailInfo> {
    public final DTStoreEmojiDetailActivity activity;

    public EmojiDetailCallback2(DTStoreEmojiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int i, String str) {
        // An error and a detail without a package id both end in the same Oooo00O call.
        DTStoreEmojiDetailActivity.Oooo00O(this.activity);
    }

    @Override
    public void onSuccess(EmojiDetailInfo packetWrapper, long j) {
        DTStoreEmojiDetailActivity.OooOOOO(this.activity, EmojiBeanMapper.toEmoji(packetWrapper));
        // The package id is read only after OooOOOO has received the mapped emoji.
        if (DTStoreEmojiDetailActivity.getCurrentEmoji(this.activity).getPackageId() != null) {
            DTStoreEmojiDetailActivity.OooOo(this.activity, DTStoreEmojiDetailActivity.getCurrentEmoji(this.activity).getPackageId());
        } else {
            DTStoreEmojiDetailActivity.Oooo00O(this.activity);
        }
    }
}
