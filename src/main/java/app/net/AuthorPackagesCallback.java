/*
 * The order matters: the packages are set on the category bean first, so the load that follows
 * sees them. Errors are only logged with their code and message, and the list keeps what it had.
 */
package app.net;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.valnezo.store.activity.DTStoreAuthorHomepageActivity;

import java.util.List;

/**
 * Puts the author's packages into the author page's one category, then loads which of them are
 * downloaded (which fills the list) with the page as package listener.
 */
public class AuthorPackagesCallback implements LoadCallback<List<EmojiPackage>> {
    public final DTStoreAuthorHomepageActivity activity;

    public AuthorPackagesCallback(DTStoreAuthorHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<EmojiPackage> packages) {
        DTStoreAuthorHomepageActivity.getCategoryBean(activity).setEmojiPackages(packages);
        // The same activity is passed both as the page and as the package listener.
        DTStoreAuthorHomepageActivity.loadPackagesFrom(activity, activity);
    }

    @Override
    public void onError(int errorCode, String message) {
        StatsLogger.log("errorcode =" + errorCode + " " + message + " when findByAuthor");
    }
}
