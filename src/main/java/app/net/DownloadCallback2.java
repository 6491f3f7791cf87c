/*
 * Handles the outcome of a banner load. On success it merges the banners into the loader's shared
 * cache and posts a follow-up task to the main handler. On error it schedules a retry task on the
 * main handler after delayMillis.
 */
package app.net;

import com.valnezo.app.scheduler.BackgroundScheduler;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Map;

public final class DownloadCallback2 implements MapListener {
    public final WeakReference contextRef;
    public final int delayMillis;
    public final HashSet pendingKeys;

    public DownloadCallback2(WeakReference context, int delayMillis, HashSet pendingKeys) {
        this.contextRef = context;
        this.delayMillis = delayMillis;
        this.pendingKeys = pendingKeys;
    }

    @Override
    public void onError(int errorCode, String message) {
        // The error code and message reach the retry task unchanged, and delayMillis is counted
        // from this call.
        BackgroundScheduler.mainHandler.postDelayed(new RetryTask(this, errorCode, message), delayMillis);
    }

    @Override
    public void onBannersLoaded(Map<String, BannerInfo> map) {
        // The cache is filled before posting, so the entries are already there when the posted
        // task runs.
        EmojiLoader2.getCache().putAll(map);
        BackgroundScheduler.mainHandler.post(new WeakCallbackTask(this));
    }
}
