/*
 * Serves the store screens two lookups, each answered once through a LoadCallback posted to
 * BackgroundScheduler's main handler, whatever thread produced the result. findByGUID prefers the
 * local repository and falls back to a batch request for that single guid, while findByAuthor
 * loads every category and filters their packages. Network errors are forwarded with their code
 * and message.
 */
package app.net;

import android.content.Context;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.bean.PackageCategoryBean;
import com.valnezo.app.scheduler.BackgroundScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** Finds the store's packages for the store screens. */
public final class PackageFinder {

    /**
     * Answers, on the main thread, the package with this guid: the downloaded one if there is
     * one, else the store's (with its emojis).
     */
    public static void findByGUID(Context context, final String guid, final LoadCallback<EmojiPackage> callback) {
        // Local lookup first; a null or empty list falls through to the server, so a downloaded
        // package costs no request.
        List<EmojiPackage> stored = EmojiRepository.getInstance().findPackagesByGuid(guid);
        if (stored != null && !stored.isEmpty()) {
            final EmojiPackage found = stored.get(0);
            // Marked as downloaded because it came from the local repository; when several share
            // the guid, only the first is used.
            found.ishaddown = true;
            // Emojis are filled from the repository only when none are attached, keeping any list
            // already set.
            if (found.getEmojis() == null) {
                found.setEmojis(EmojiRepository.getInstance().findEmojisByPackage(guid));
            }
            // Even the local path posts instead of calling directly, so callers always get the
            // answer later, on the main thread.
            BackgroundScheduler.mainHandler.post(() -> callback.onSuccess(found));
            return;
        }
        // Requests a batch holding just this guid; the reply map is read by that same guid.
        StoreHub.withApiClient(client -> PackageApi.requestPackageBatch(client, Collections.singletonList(guid),
                new ProgressListener<HashMap<String, EmojiPackageInfo2>>() {
                    @Override
                    public void onSuccess(HashMap<String, EmojiPackageInfo2> packages, long value) {
                        EmojiPackageInfo2 info = packages == null ? null : packages.get(guid);
                        if (info == null) {
                            // A reply without this guid becomes a 404 through this listener's own
                            // onError, which posts it to the callback like any other failure.
                            onError(404, "No package " + guid);
                            return;
                        }
                        final EmojiPackage found = info.getEmojiPackage();
                        // Server emojis are converted only when the package has none and the reply
                        // has some; otherwise the package's emojis stay as they were.
                        if (found.getEmojis() == null && info.emojis != null) {
                            List<Emoji> emojis = new ArrayList<>();
                            for (EmojiData emoji : info.emojis) {
                                emojis.add(EmojiBeanMapper.toEmoji(emoji));
                            }
                            found.setEmojis(emojis);
                        }
                        BackgroundScheduler.mainHandler.post(() -> callback.onSuccess(found));
                    }

                    @Override
                    public void onError(int code, String message) {
                        BackgroundScheduler.mainHandler.post(() -> callback.onError(code, message));
                    }
                }));
    }

    /** Answers, on the main thread, the store's packages by this author, each once. */
    public static void findByAuthor(final String authorGuid, final LoadCallback<List<EmojiPackage>> callback) {
        new CategoryApi().loadCategories(new ResponseHandler<List<EmoticonCategory>>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onData(Object value, long expiresIn) {
                final List<EmojiPackage> found = new ArrayList<>();
                // Tracks the guids already added, so a package listed in several categories
                // appears once, in the order it was first seen.
                List<String> guids = new ArrayList<>();
                // A null value counts as no categories, giving an empty result instead of an
                // error.
                List<EmoticonCategory> categories = value == null ? new ArrayList<EmoticonCategory>() : (List<EmoticonCategory>) value;
                for (PackageCategoryBean category : EmojiBeanMapper.toPackageCategories(StoreHub.getInstance().appContext, categories)) {
                    List<EmojiPackage> packages = category.getEmojiPackages();
                    for (int i = 0; packages != null && i < packages.size(); i++) {
                        EmojiPackage p = packages.get(i);
                        // A null authorGuid matches nothing, so the result is empty.
                        if (authorGuid != null && authorGuid.equals(p.getAuthorGUID()) && !guids.contains(p.getGuid())) {
                            guids.add(p.getGuid());
                            found.add(p);
                        }
                    }
                }
                BackgroundScheduler.mainHandler.post(() -> callback.onSuccess(found));
            }

            @Override
            public void onError(int code, String message) {
                BackgroundScheduler.mainHandler.post(() -> callback.onError(code, message));
            }
        });
    }
}
