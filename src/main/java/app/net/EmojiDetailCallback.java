/*
 * Applies the result of an EmojiPackage load to a DTStoreEmojiDetailActivity through that
 * activity's static helpers. On success it hides the progress bar, stores the package and
 * refreshes the view. On failure it logs the message, then shows recommendations followed by an
 * error view.
 */
package app.net;

import com.valnezo.store.activity.DTStoreEmojiDetailActivity;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;

/**
 * Callback for an EmojiPackage request; onSuccess and onError handle the two outcomes.
 */
public class EmojiDetailCallback implements LoadCallback<EmojiPackage> {
    public final DTStoreEmojiDetailActivity activity;

    public EmojiDetailCallback(DTStoreEmojiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(EmojiPackage emojiPackage) {
        // 8 is View.GONE, so the bar stops taking layout space before the refresh below.
        DTStoreEmojiDetailActivity.getProgressBar(this.activity).setVisibility(8);
        DTStoreEmojiDetailActivity.setEmojiPackage(this.activity, emojiPackage);
        // The refresh runs after the package is stored, so the view reads the new data.
        DTStoreEmojiDetailActivity.invokeRefreshView(this.activity, emojiPackage.isIshaddown());
    }

    @Override
    public void onError(int code, String message) {
        StatsLogger.log(message);
        // Recommendations are keyed by the activity's current emoji code and are shown before the
        // error state.
        DTStoreEmojiDetailActivity.invokeShowRecommend(this.activity, DTStoreEmojiDetailActivity.getEmojiCode(this.activity));
        DTStoreEmojiDetailActivity.invokeShowError(this.activity);
    }
}
