/*
 * Receives the outcome of a package recommendation query and moves all follow-up work onto the
 * thread of BackgroundScheduler.backgroundHandler. On success it drops returned package ids that
 * the host already lists as deleted or showing, then asks the host to load the rest, passing a
 * CategoryLoadCallback that carries the filtered list, group, callback and listener onward. On an
 * error, or when the returned array is null, it reports the host's current showing ids straight to
 * the callback and hands the listener to the host. The callback and listener are fixed at
 * construction and reused by every path.
 */
package app.net;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts the package results to a handler, loads the packages that are neither deleted
 * nor already shown, then notifies the callback.
 */
public class AsyncCallbackPoster implements com.valnezo.store.data.RecommendManager.PackagesCallback {
    public final EmojiPackageManager host;
    public final EmojiPackageManager.PackageLoadCallback callback;
    public final EmojiPackageManager.PackageListener listener;

    public AsyncCallbackPoster(EmojiPackageManager host, EmojiPackageManager.PackageLoadCallback callback, EmojiPackageManager.PackageListener listener) {
        this.host = host;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // Values are copied into locals so the posted lambda captures them; the callback runs
        // later on the handler's thread, not on the caller's.
        Handler handler = com.valnezo.app.scheduler.BackgroundScheduler.backgroundHandler;
        EmojiPackageManager.PackageLoadCallback ptr = callback;
        EmojiPackageManager.PackageListener ptr2 = listener;
        handler.post(() -> finishWithoutFetch(ptr, ptr2));
    }

    @Override
    public void onPackagesLoaded(final EmoticonCategory group, final String[] packages) {
        Handler handler = com.valnezo.app.scheduler.BackgroundScheduler.backgroundHandler;
        EmojiPackageManager.PackageLoadCallback ptr = callback;
        EmojiPackageManager.PackageListener ptr2 = listener;
        handler.post(() -> fetchMissing(packages, ptr, group, ptr2));
    }

    /**
     * Runs on the background handler's thread; the parameters shadow the fields of the same names
     * with the same values.
     */
    private void fetchMissing(final String[] emojiPackages, final EmojiPackageManager.PackageLoadCallback callback, final EmoticonCategory group, final EmojiPackageManager.PackageListener listener) {
        if (emojiPackages != null) {
            final ArrayList<String> missing = new ArrayList<>();
            for (final String emojiPackage : emojiPackages) {
                if (emojiPackage != null) {
                    // An id is kept only when it is in neither set, for example ["a","b","c"] with
                    // "a" deleted and "b" showing leaves ["c"]; null entries are skipped, and
                    // duplicates are kept because the list is an ArrayList.
                    if (!EmojiPackageManager.getDeletedIds(host).contains(emojiPackage) && !EmojiPackageManager.getShowingIds(host).contains(emojiPackage)) {
                        missing.add(emojiPackage);
                    }
                }
            }
            // The list is passed on even when empty.
            host.loadMissingPackages(missing, new CategoryLoadCallback(this, missing, callback, group, listener));
        } else {
            // A null array takes the same path as an error, except that the group is passed
            // instead of null.
            callback.onLoaded(group, EmojiPackageManager.getShowingIds(host));
            EmojiPackageManager.forwardAddListener(host, listener);
        }
    }

    private void finishWithoutFetch(final EmojiPackageManager.PackageLoadCallback callback, final EmojiPackageManager.PackageListener listener) {
        callback.onLoaded(null, EmojiPackageManager.getShowingIds(host));
        EmojiPackageManager.forwardAddListener(host, listener);
    }

}
