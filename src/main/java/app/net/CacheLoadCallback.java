/*
 * Receives a package map from a progress-reporting load. It then uses the background handler to
 * merge that map into the manager's shared package map and to forward every received entry to be
 * loaded through the emoji repository. Last, it reports the whole merged map to the listener.
 * Errors skip the handler and reach the listener on the calling thread.
 */
package app.net;

import android.os.Handler;

import java.util.HashMap;

public class CacheLoadCallback implements ProgressListener<HashMap<String, EmojiPackageInfo2>> {

    public final EmojiPackageManager   packageManager;
    public final LoadCallback          listener;

    public CacheLoadCallback(EmojiPackageManager packageManager, LoadCallback listener) {
        this.packageManager = packageManager;
        this.listener = listener;
    }

    private void storeResults(HashMap <String, EmojiPackageInfo2> packages, LoadCallback listener) {
        EmojiPackageManager.getPackageMap(packageManager).putAll(packages);

        EmojiRepository repository = EmojiRepository.getInstance();
        for (EmojiPackageInfo2 entry : packages.values()) {
            EmojiPackageManager.forwardLoadPackage(packageManager, repository, entry);
        }
        // The listener gets the full merged map, including packages that were already present, not
        // only the entries from this result.
        listener.onSuccess(EmojiPackageManager.getPackageMap(packageManager));
    }

    // ProgressListener

    @Override
    public void onError(int errorCode, String message) {
        listener.onError(errorCode, message);
    }

    @Override
    public void onSuccess(HashMap <String, EmojiPackageInfo2> result, long duration) {
        Handler backgroundHandler = com.valnezo.app.scheduler.BackgroundScheduler.backgroundHandler;
        final LoadCallback listener = this.listener;
        final HashMap<String, EmojiPackageInfo2> packages = result;
        backgroundHandler.post(() -> storeResults(packages, listener));
    }
}
