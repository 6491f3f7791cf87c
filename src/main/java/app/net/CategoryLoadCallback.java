/*
 * Merges a category's keys into the host's list of showing ids once loading the package map
 * finishes, doing the merge on the background handler. A successful load and a failed load take
 * different merge paths. On success, each missing key is inserted at its own index in keys and the
 * order is saved. On error, only keys the package map already holds are inserted, packed at the
 * front. Both paths then pass the updated list to the load callback and register the listener
 * through the manager, in that order.
 */
package app.net;

import com.valnezo.app.scheduler.BackgroundScheduler;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryLoadCallback implements LoadCallback<HashMap<String, EmojiPackageInfo2>> {
    public final AsyncCallbackPoster owner;
    public final ArrayList keys;
    public final EmojiPackageManager.PackageLoadCallback keysCallback;
    public final EmoticonCategory config;
    public final EmojiPackageManager.PackageListener listener;

    public CategoryLoadCallback(AsyncCallbackPoster owner, ArrayList keys,
                                EmojiPackageManager.PackageLoadCallback keysCallback,
                                EmoticonCategory config,
                                EmojiPackageManager.PackageListener listener) {
        this.owner = owner;
        this.keys = keys;
        this.keysCallback = keysCallback;
        this.config = config;
        this.listener = listener;
    }

    /**
     * Walks keys in order. Each key that is in the package map and not yet showing goes into the
     * next front slot, so inserted keys keep their order ahead of the existing ids. For example,
     * showing [x] with known keys [a, b] becomes [a, b, x]. Keys missing from the map are skipped,
     * and the order is not saved on this path.
     */
    private void insertNewKeys(ArrayList keys, EmojiPackageManager.PackageLoadCallback callback,
                               EmoticonCategory config, EmojiPackageManager.PackageListener listener) {
        int i = 0;
        for (Object obj : keys) {
            String key = (String) obj;
            if (EmojiPackageManager.getPackageMap(owner.host).containsKey(key) &&
                !EmojiPackageManager.getShowingIds(owner.host).contains(key)) {
                EmojiPackageManager.getShowingIds(owner.host).add(i++, key);
            }
        }
        callback.onLoaded(config, EmojiPackageManager.getShowingIds(owner.host));
        EmojiPackageManager.forwardAddListener(owner.host, listener);
    }

    /**
     * Puts each missing key at the index it has in keys, without checking the package map. For
     * example, showing [b] with keys [a, c, b] becomes [a, c, b]. Unlike the error path, this path
     * saves the order before reporting.
     */
    private void reorderKeys(ArrayList keys, EmojiPackageManager.PackageLoadCallback callback,
                             EmoticonCategory config, EmojiPackageManager.PackageListener listener) {
        for (int i = 0; i < keys.size(); ++i) {
            if (!EmojiPackageManager.getShowingIds(owner.host).contains(keys.get(i))) {
                EmojiPackageManager.getShowingIds(owner.host).add(i, (String) keys.get(i));
            }
        }
        EmojiPackageManager.forwardSaveOrder(owner.host);
        callback.onLoaded(config, EmojiPackageManager.getShowingIds(owner.host));
        EmojiPackageManager.forwardAddListener(owner.host, listener);
    }

    /**
     * The loaded map is not read. Success only selects the reorder path.
     */
    @Override
    public void onSuccess(HashMap<String, EmojiPackageInfo2> map) {
        BackgroundScheduler.backgroundHandler.post(() ->
                CategoryLoadCallback.this.reorderKeys(keys, keysCallback, config, listener));
    }

    /**
     * The code and message are ignored, and a failed load falls back to inserting only the keys
     * the package map already knows.
     */
    @Override
    public void onError(int code, String message) {
        BackgroundScheduler.backgroundHandler.post(() ->
                CategoryLoadCallback.this.insertNewKeys(keys, keysCallback, config, listener));
    }
}
