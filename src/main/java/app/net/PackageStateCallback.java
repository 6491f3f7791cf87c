/*
 * Receives the detail page's package lookup and updates the page through its static accessors:
 * success hides the failure holder and shows the emojis, while an error shows that holder.
 */
package app.net;

import android.view.View;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.valnezo.store.activity.DTStorePackageDetailActivity;

import java.util.ArrayList;

/**
 * The package page's lookup of its package: fills the emoji grid with the package's emojis, or
 * shows the failed layout when the package can't be had.
 */
public class PackageStateCallback implements LoadCallback<EmojiPackage> {
    public final DTStorePackageDetailActivity activity;

    public PackageStateCallback(DTStorePackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(EmojiPackage emojiPackage) {
        DTStorePackageDetailActivity.getPackageHolder(activity).setVisibility(View.GONE);
        DTStorePackageDetailActivity.setEmojis(activity,
                emojiPackage.getEmojis() != null ? emojiPackage.getEmojis() : new ArrayList<>());
        DTStorePackageDetailActivity.refreshGrid(activity);
    }

    @Override
    public void onError(int errorCode, String message) {
        // Only the holder changes on error; any emojis already shown stay.
        DTStorePackageDetailActivity.getPackageHolder(activity).setVisibility(View.VISIBLE);
    }
}
