/*
 * Holds a static, shared map from guid to banner info and fetches sticker metadata for guids that
 * are not yet in it. loadCachedEmoji only reads the map. requestUncached filters its guids against
 * the map, wraps the callback weakly and calls doFetch with a delay of 3000. doFetch hands the
 * guids, the callback reference and the delay to PromotionClient through a DownloadCallback2.
 */
package app.net;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;

public class EmojiLoader2 {

    public static HashMap<String, BannerInfo> cache = new HashMap<>();

    public static AdEmojiHolder loadCachedEmoji(final Context context, final String guid) {
        final BannerInfo info = cache.get(guid);
        // Returns a holder only when an entry exists, its guid is non-null and shouldShow accepts
        // the context; otherwise the result is null.
        if ((info != null)
                && (info.guid != null)
                && info.shouldShow(context)) {
            return new AdEmojiHolder(info, "emoji");
        }
        return null;
    }

    public static HashMap getCache() {
        return cache;
    }

    public static void fetch(final HashSet guids, final WeakReference callback, final int delay) {
        doFetch(guids, callback, delay);
    }

    /**
     * Requests metadata for the provided guids that are not cached yet.
     */
    public static void requestUncached(final String[] guids, final UpdateCallback callback) {
        final HashSet<String> list = new HashSet<>(guids.length);

        // add guids not already in the cache
        for (final String guid : guids) {
            // Null guids and guids already cached are skipped, so an input with only cached ids
            // yields an empty set, which is still passed to doFetch.
            if (guid != null && !cache.containsKey(guid)) {
                list.add(guid);
            }
        }

        // fetch
        final WeakReference<UpdateCallback> callbackRef = new WeakReference<>(callback);
        doFetch(list, callbackRef, 3000);
    }

    public static void doFetch(final HashSet<String> guids, final WeakReference<UpdateCallback> callback, final int delay) {
        final EventLogger stickerFetcher = EventLogger.getInstance();
        PromotionClient.fetchStickerMetadata(stickerFetcher.client, guids, new DownloadCallback2(callback, delay, guids));
    }

}
