/*
 * Caches the recommended emoticon categories in SharedPrefs along with an expiry time. The
 * constructor restores both from preferences. getPackages posts to the background handler. There,
 * loadPackages either answers from memory or, when nothing is cached or the expiry has passed,
 * gets an API client from StoreHub and posts to the recommend endpoint. The static accessors
 * expose the cached fields and the preferences to other classes.
 */
package com.valnezo.store.data;

import android.content.Context;

import com.valnezo.app.scheduler.BackgroundScheduler;
import com.valnezo.app.storage.SharedPrefs;

import app.net.AdRequest;
import app.net.EmoticonCategory;
import app.net.JsonWrapper;
import app.net.RecommendLoadCallback;
import app.net.ResultParser;
import app.net.SignedApiClient;
import app.net.StoreHub;

public class RecommendManager {

    /**
     * Null when nothing was stored or the stored JSON did not parse into an EmoticonCategory. A
     * null value forces a network load.
     */
    public EmoticonCategory packages;

    public long expireTime;
    public final SharedPrefs preferences;

    public RecommendManager(Context context) {
        preferences = new SharedPrefs("recommend_and_preload_category_file", context);
        packages = JsonWrapper.parseWith(
                preferences.getString2(RecommendPrefKey.RECOMMEND_PACKAGES, null),
                EmoticonCategory.CREATOR);
        // Defaults to -1 when no expiry was stored. Since -1 is always in the past, the first
        // getPackages call fetches from the network.
        expireTime = preferences.getLong2(
                RecommendPrefKey.RECOMMEND_PACKAGES_EXPIRE_TIME, -1L);
    }

    public static long setExpireTime(RecommendManager manager, long expireTime) {
        manager.expireTime = expireTime;
        return expireTime;
    }

    public static EmoticonCategory getCachedPackages(RecommendManager manager) {
        return manager.packages;
    }

    public static EmoticonCategory setPackages(RecommendManager manager, EmoticonCategory packages) {
        manager.packages = packages;
        return packages;
    }

    public static SharedPrefs getPreferences(RecommendManager manager) {
        return manager.preferences;
    }

    private void requestPackages (final PackagesCallback callback, final SignedApiClient client) {
        // The caller's callback is wrapped in a RecommendLoadCallback bound to this manager, and
        // that in turn in a ResultParser for the response.
        client.postWithCallback("/recommend_and_preload_category", new ResultParser(new RecommendLoadCallback(this, callback)));
    }
    private void loadPackages (final PackagesCallback callback) {
        // Example: with packages cached but expireTime at -1, the current millisecond time is
        // greater than -1, so the packages are fetched again.
        if (packages == null || System.currentTimeMillis() > expireTime) {
            StoreHub.withApiClient(client -> requestPackages(callback, client));
        } else {
            // The cached answer passes null for errors.
            callback.onPackagesLoaded(packages, null);
        }
    }

    /**
     * Always handled on BackgroundScheduler.backgroundHandler, even when the cache is still valid.
     */
    public void getPackages (final PackagesCallback callback) {
        BackgroundScheduler.backgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                loadPackages(callback);
            }
        });
    }

    public interface PackagesCallback extends AdRequest {
        void onPackagesLoaded(EmoticonCategory packages, String[] errors);
    }

    /**
     * Key names for the cached category JSON and its expiry time in this manager's preferences
     * file.
     */
    public enum RecommendPrefKey implements SharedPrefs.KeyName {
        RECOMMEND_PACKAGES("recommend_packages"),
        RECOMMEND_PACKAGES_EXPIRE_TIME ("recommend_and_preload_category_expiretime");

        public final String value;

        RecommendPrefKey(String value) {
            this.value = value;
        }

        @Override
        public String getKey() {
            return value;
        }
    }

}
