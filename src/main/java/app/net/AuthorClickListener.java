/*
 * Reads the package through the detail activity's static getter at click time, so the page's
 * current package is used. Its author's guid, icon, name and description go as extras into an
 * intent for the author homepage, which the activity then launches.
 */
package app.net;

import android.content.Intent;
import android.view.View;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.valnezo.store.activity.DTStoreAuthorHomepageActivity;
import com.valnezo.store.activity.DTStorePackageDetailActivity;

/** The package page's author row: opens the page of the package's author. */
public class AuthorClickListener implements View.OnClickListener {
    public final DTStorePackageDetailActivity activity;

    public AuthorClickListener(DTStorePackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EmojiPackage emojiPackage = DTStorePackageDetailActivity.getEmojiPackage(activity);
        // A fresh intent is built on each click, so each tap launches its own page.
        Intent intent = new Intent(activity, DTStoreAuthorHomepageActivity.class);
        intent.putExtra("author_guid", emojiPackage.getAuthorGUID());
        intent.putExtra("author_icon", emojiPackage.getAuthorIcon());
        intent.putExtra("author_name", emojiPackage.getAuthorName());
        intent.putExtra("author_description", emojiPackage.getAuthorDescription());
        activity.launchActivity(activity, intent);
    }
}
