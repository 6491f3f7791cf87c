package app.net;

import com.valnezo.store.activity.DTStoreEmojiDetailActivity;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;

/**
 * Callback for an EmojiPackage request; the OooO0O0 and OooO00o overrides handle the two outcomes.
 */
public class EmojiDetailCallback implements EmojiPackage.OooO0O0 {
    public final DTStoreEmojiDetailActivity activity;

    public EmojiDetailCallback(DTStoreEmojiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OooO0O0(EmojiPackage emojiPackage) {
        // 8 is View.GONE, so this view is hidden and takes no layout space.
        DTStoreEmojiDetailActivity.OooOooo(this.activity).setVisibility(8);
        DTStoreEmojiDetailActivity.OooOOo0(this.activity, emojiPackage);
        DTStoreEmojiDetailActivity.OooOo00(this.activity, emojiPackage.isIshaddown());
    }

    @Override
    public void OooO00o(String message) {
        // The message is only logged, never shown.
        StatsLogger.log(message);
        DTStoreEmojiDetailActivity.OooOOoo(this.activity, DTStoreEmojiDetailActivity.OooOoo(this.activity));
        DTStoreEmojiDetailActivity.Oooo00O(this.activity);
    }
}
