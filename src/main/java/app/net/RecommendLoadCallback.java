/*
 * Receives the recommendation response map and forwards the outcome to a
 * RecommendManager.PackagesCallback. On success the work moves to backgroundHandler. There the
 * "recommend" category is cached in the manager and, when non-null, in preferences with an expiry
 * time. The guids from the "preloads" category are then passed on. Errors go straight to the
 * callback on the calling thread.
 */
package app.net;

import android.content.SharedPreferences;

import com.valnezo.app.scheduler.BackgroundScheduler;
import com.valnezo.store.data.RecommendManager;

import java.util.HashMap;

public class RecommendLoadCallback implements ProgressListener<HashMap<String, EmoticonCategory>> {

    public final RecommendManager packageStore;
    public final RecommendManager.PackagesCallback callback;

    public RecommendLoadCallback(RecommendManager packageStore, RecommendManager.PackagesCallback callback) {
        this.packageStore = packageStore;
        this.callback = callback;
    }

    @Override
    public void onSuccess(HashMap<String, EmoticonCategory> response, long expire) {
        final RecommendManager.PackagesCallback callback = this.callback;

        BackgroundScheduler.backgroundHandler.post(() -> applyResponse(response, expire, callback));
    }

    @Override
    public void onError(int resultCode, String message) {
        callback.onError(resultCode, message);
    }

    private void applyResponse(HashMap<String, EmoticonCategory> response, long expire, RecommendManager.PackagesCallback callback) {
        if (response != null) {
            RecommendManager.setExpireTime(packageStore, expire);
            RecommendManager.setPackages(packageStore, response.get("recommend"));
            // Preferences are written only when the cached category is non-null.
            if (RecommendManager.getCachedPackages(packageStore) != null){
                SharedPreferences.Editor edit = RecommendManager.getPreferences(packageStore).edit2();
                edit.putString("recommend_packages", RecommendManager.getCachedPackages(packageStore).asJson().toString());
                long expireTime;
                // expire is in seconds, being multiplied by 1000 before adding to the millisecond
                // clock; values over seven days are replaced by one day, so 3600 stores now +
                // 3,600,000 ms and 700000 stores now + 86,400,000 ms.
                if (expire > 60 * 60 * 24 * 7) {
                    expireTime = 60 * 60 * 24;
                } else {
                    expireTime = expire;
                }
                edit.putLong("recommend_and_preload_category_expiretime",  System.currentTimeMillis() + expireTime * 1000L);
                edit.apply();
            }

            EmoticonCategory preloadCategory = response.get("preloads");
            // Each preload package adds its guid in order; with no preloads category or no
            // packages array, null is passed instead.
            if (null != preloadCategory && preloadCategory.packages != null){
                String[] preloadPackageIds = new String[preloadCategory.packages.length];
                for (int i = 0; i < preloadPackageIds.length; i++) {
                    preloadPackageIds[i] = preloadCategory.packages[i].guid;
                }
                callback.onPackagesLoaded(RecommendManager.getCachedPackages(packageStore),preloadPackageIds);
            }else {
                callback.onPackagesLoaded(RecommendManager.getCachedPackages(packageStore), null);
            }
        } else {
            // A null response yields onPackagesLoaded(null, null).
            callback.onPackagesLoaded(null, null);
        }
    }
}
