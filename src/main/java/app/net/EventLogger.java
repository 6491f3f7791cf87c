/*
 * Keeps the SDK's shared state in one static instance and offers static entry points over it. The
 * state covers the client for requests and events, the per-Activity tracker of web layers, the
 * search style, the ad slot config and the listeners for sent GIFs. Many static methods forward
 * unchanged to one body: logEvent for events, requestAd for ads, openItem for ad clicks, and show
 * and logDismiss for layers. context and client must be set before the calls that use them.
 */
package app.net;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valnezo.app.AppIdentity;
import com.valnezo.app.scheduler.BackgroundScheduler;
import com.valnezo.app.scheduler.ThreadMode;
import com.valnezo.overlay.OverlayItem;
import com.valnezo.overlay.Overlays;
import com.valnezo.sdk.constant.DTGender;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's core singleton: the application context and the app id and secret it was started with.
 */
public class EventLogger {
    /**
     * Created when the class loads, and every static accessor reads its fields, so all callers
     * share one state.
     */
    public static final EventLogger instance = new EventLogger();
    /**
     * Static, unlike the instance settings. loadPage passes appId to WhiteListDb.
     */
    public static String appId;
    public static String appSecret;
    /**
     * Compared by identity in getHandler(Looper) so the shared main handler can be reused.
     */
    public static final Looper mainLooper = Looper.getMainLooper();
    /** Set through StoreApi.setDebug: each event is also written to the log. */
    public static boolean debug;

    /**
     * Must be the Application context, because initializeFeatureSet casts it to Application.
     */
    public Context context;
    public AppIdentity appIdentity;
    /** The SDK's signed client; its handler queues requests until the user's session is valid. */
    public ValnezoClient client;
    /** The layers (popups, search, keyboard input) each Activity holds. */
    public final ActivityTracker layers = new ActivityTracker();
    /** The search bar's and the hot keywords' style. */
    public EventCallback resultHandler = new DefaultEventCallback();
    /** The title bar's colours and sizes. */
    public IntQuad logger;
    /** The ad slots' config, fetched from the server. */
    public final AdPlatformClient adPlatform = new AdPlatformClient();
    /** Told of each GIF the user sends. */
    public final ArrayList<EmojiModel> callbacks = new ArrayList<>();
    public boolean initialized;

    public static EventLogger getInstance() {
        return instance;
    }

    /**
     * The client is also the Handler that requests go through. getRequestConfig and getDispatcher
     * return the same object.
     */
    public static Handler getHandler() {
        return instance.client;
    }

    public static Handler getHandler(Looper looper) {
        // On the main looper the shared main handler is reused. Any other looper gets a new
        // Handler on every call.
        return looper == mainLooper ? BackgroundScheduler.mainHandler : new Handler(looper);
    }

    public static ValnezoClient getRequestConfig() {
        return instance.client;
    }

    public static ValnezoClient getDispatcher() {
        return instance.client;
    }

    /** Null before a user logged in. */
    public static String getThirdKey() {
        // Reads client.user directly, so client must already be set. A null user gives null.
        User user = instance.client.user;
        return user != null ? user.getThirdKey() : null;
    }

    /**
     * getEventCallback and getKeywordStyle return the same style object.
     */
    public static EventCallback getEventCallback() {
        return instance.resultHandler;
    }

    public static EventCallback getKeywordStyle() {
        return instance.resultHandler;
    }

    /**
     * logger has no default value, so this is null until something assigns it.
     */
    public static IntQuad getTheme() {
        return instance.logger;
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    /**
     * Feature setup, once: the Activities' lifecycle reaches their layers, and the ad slots' config
     * is fetched on its schedule.
     */
    public void initializeFeatureSet() {
        // Requires context to be the Application and client to be set. Only Activity events that
        // happen after this registration reach the layers.
        initialized = true;
        ((Application) context).registerActivityLifecycleCallbacks(new LayerLifecycle());
        // The lambda reads the client field when the task runs, not when it is posted, so the
        // fetch uses whatever client is set at that moment.
        BackgroundScheduler.postTaskWithCallback(BackgroundScheduler.TaskKey.AD_CONFIG_FETCHING,
                () -> adPlatform.requestPromotionConfig(client));
    }

    /** The user the SDK signs in (StoreApi.login); the store's reset then drops the old session. */
    public void trackEvent(String thirdKey, String name, DTGender gender, String address, String email,
                           String phone, JSONObject extra) {
        // Every call replaces the client's user with a new User, even when the thirdKey is the
        // same.
        client.setUser(new User(thirdKey, name, gender, address, email, phone, extra));
    }

    /** Drops the signed session, so the next request signs the current user in again. */
    public static void recycle() {
        // Works on the shared client, so it affects every SDK request made afterwards.
        RequestHandler.setHttpStack(instance.client, null);
    }

    public static void addCallback(EmojiModel callback) {
        // Duplicates are found with equals, so a listener registered twice is still called only
        // once per event.
        if (!instance.callbacks.contains(callback)) {
            instance.callbacks.add(callback);
        }
    }

    /** Null when the Activity holds no layer. */
    public static WebLayer findLayer(Activity activity) {
        return instance.layers.getHolder(activity);
    }

    public static void addLayer(WebLayer layer) {
        instance.layers.register(layer);
    }

    public static void releaseLayer(WebLayer layer) {
        instance.layers.unregister(layer);
    }

    /** Registers the layer and shows it. */
    public static void show(WebLayer layer) {
        // The layer is registered first and then resumed. From then on LayerLifecycle pauses and
        // resumes it along with its Activity.
        addLayer(layer);
        layer.onResume();
    }

    public static void openSettings(WebLayer page) {
        show(page);
    }

    /** Closes the layer and drops it from its Activity. */
    public static void logDismiss(WebLayer layer) {
        // The layer is destroyed before it is unregistered, so onDestroy runs while the layer is
        // still tracked.
        layer.onDestroy();
        releaseLayer(layer);
    }

    public static void closeSearch(WebLayer host) {
        logDismiss(host);
    }

    // ---- events ----

    /** A count event, e.g. "viewGIF" with its session and GIF ids. */
    public static void logEvent(String name, Map<String, Object> params) {
        // The name takes the first argument, the same place the promotion overload gives its
        // label. Every event sent this way has the action "count".
        if (debug) Log.d("Valnezo", name + " " + params);
        instance.client.logEvent(name, "count", params);
    }

    /**
     * This method and track forward unchanged to logEvent.
     */
    public static void trackEvent(String name, Map<String, Object> params) {
        logEvent(name, params);
    }

    public static void track(String name, Map<String, Object> params) {
        logEvent(name, params);
    }

    /** A promotion's event: its guid, the action, where it happened, the keyword and the url. */
    public static void logEvent(String guid, String action, String label, String keyword, String url) {
        // A new map is built on every call. keyword and url are put only when they are non-null,
        // while guid and label are put even when null.
        HashMap<String, Object> params = new HashMap<>();
        params.put("promotion_guid", guid);
        params.put("label", label);
        if (keyword != null) params.put("keyword", keyword);
        if (url != null) params.put("url", url);
        if (debug) Log.d("Valnezo", action + " " + params);
        // The label goes first and the action second. The guid travels only inside params.
        instance.client.logEvent(label, action, params);
    }

    /**
     * This method and the next five all forward unchanged to the promotion logEvent.
     */
    public static void logPromotionAction(String guid, String action, String label, String keyword, String url) {
        logEvent(guid, action, label, keyword, url);
    }

    public static void trackEvent(String guid, String action, String label, String keyword, String url) {
        logEvent(guid, action, label, keyword, url);
    }

    public static void trackPromotion(String guid, String action, String label, String keyword, String url) {
        logEvent(guid, action, label, keyword, url);
    }

    public static void logClose(String guid, String action, String label, String keyword, String url) {
        logEvent(guid, action, label, keyword, url);
    }

    public static void dispatchOpen(String guid, String action, String label, String keyword, String url) {
        logEvent(guid, action, label, keyword, url);
    }

    public static void log(String guid, String action, String label, String keyword, String url) {
        logEvent(guid, action, label, keyword, url);
    }

    /**
     * The user sends a GIF: the send is logged (with the keyword, or "trending", and its place in
     * the list) and the GIF goes to the app's callbacks.
     */
    public static void sendGif(boolean trending, String keyword, int position, int pageSize, ShareInfo gif) {
        // gif must be non-null, because its key is read right away.
        HashMap<String, Object> params = new HashMap<>();
        params.put("gif_id", gif.getKey());
        // A trending send logs "trending" in place of the keyword. For example, keyword "cat" with
        // trending true logs "trending".
        params.put("keyword", trending ? "trending" : keyword);
        // A negative position or page size leaves its key out, while 0 is kept.
        if (position >= 0) params.put("position", position);
        if (pageSize >= 0) params.put("page_size", pageSize);
        logEvent("sendGIF", params);
        // The GIF's text, id and image url, as a store event of type 1; enabled when it moves.
        ListItem item = new ListItem(gif.summary, gif.key, gif.iconUrl, 1, 1, gif.enabled);
        // Loops over a copy, so a listener that registers another during onEvent does not break
        // the loop. The newly added listener is not called for this GIF.
        for (EmojiModel callback : new ArrayList<>(instance.callbacks)) {
            callback.onEvent(item);
        }
    }

    public static void reportShare(boolean trending, String keyword, int position, int pageSize, ShareInfo gif) {
        sendGif(trending, keyword, position, pageSize, gif);
    }

    // ---- ads ----

    /** Loads the ad of one slot; the listener gets it with the slot, or an error. */
    public static void requestAd(Overlays.ClickItem slot, ImageLoadListener listener) {
        // A null config, a slot with no entry and an unknown platform all end in the 404 below.
        HashMap<Overlays.ClickItem, OverlayItem> config = instance.adPlatform.getConfig();
        final OverlayItem item = config != null ? config.get(slot) : null;
        BaseFilter loader = item == null ? null
                : item.platform == OverlayItem.Platform.MATERIAL ? new AdMaterialLoader()
                : item.platform == OverlayItem.Platform.GAID ? new AdSpaceLoader() : null;
        if (loader == null) {
            // The error reaches the listener synchronously, before requestAd returns.
            listener.onError(404, "No ad for " + slot);
            return;
        }
        loader.handle(item, new BaseFilter.Callback2() {
            @Override
            public void onResult(AdInfo adInfo) {
                // The slot's OverlayItem comes back with the ad, so the caller can later pass both
                // to report and openItem.
                listener.onResult(adInfo, item);
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    public static void load(Overlays.ClickItem slot, ImageLoadListener listener) {
        requestAd(slot, listener);
    }

    public static void loadList(Overlays.ClickItem slot, ImageLoadListener listener) {
        requestAd(slot, listener);
    }

    /** An ad was shown: its exposure is reported. */
    public static void report(Overlays.ClickItem slot, OverlayItem item, AdInfo ad) {
        // A null exposure url sends nothing (see hit).
        hit(ad.reportExposureUrl);
    }

    /** An ad was clicked: its click is reported and its page opened. */
    public static void openItem(Activity activity, Overlays.ClickItem slot, OverlayItem item, AdInfo ad) {
        // The click is reported before the page opens. A null page url skips only the page.
        hit(ad.reportClickUrl);
        if (ad.url != null) {
            addLayer(new WebPageLayer(activity, null, null, ad.url));
        }
    }

    public static void logClick(Activity activity, Overlays.ClickItem slot, OverlayItem item, AdInfo ad) {
        openItem(activity, slot, item, ad);
    }

    public static void openDetailPage(Activity activity, Overlays.ClickItem slot, OverlayItem item, AdInfo ad) {
        openItem(activity, slot, item, ad);
    }

    private static void hit(String url) {
        if (url == null) {
            return;
        }
        // A success is ignored and a failure is only logged, so a lost report is not sent again.
        AdClient.request(url, new HashMap<String, String>(), new Dispatcher.BaseHandler<String>(ThreadMode.Current) {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onError(int code, String message) {
                Log.w("Valnezo", "ad report " + code + " " + message);
            }
        }, Parser2.STRING_PARSER);
    }

    // ---- GIF search ----

    /**
     * Loads one page of the trending list or of a search, on the background handler; the
     * association popup's (quarter) search runs only for a word of the whitelist, else it gets none.
     */
    public static void loadPage(SearchQuery query, boolean quarter, int pageSize, boolean association,
                                CallbackDispatcher callback) {
        LoadTask task = new LoadTask(query, pageSize, association, callback);
        // A trending query skips the whitelist even in the popup. A keyword search there asks
        // WhiteListDb for this appId, and ConnectionCallback gets both the task and the caller's
        // callback to act on the answer.
        if (quarter && !query.trending) {
            new WhiteListDb(appId).postCallback(query.keyword, new ConnectionCallback(task, callback));
        } else {
            // Every other case is posted straight to the shared background handler, so the load
            // runs off the caller's thread.
            BackgroundScheduler.backgroundHandler.post(task);
        }
    }

    public static void loadHotKeywords(ErrorReporter listener) {
        // Each call builds a new HotKeywordApi on the shared client. ResultForwarder passes its
        // result on to the listener.
        new HotKeywordApi(instance.client).getHotKeywords(new ResultForwarder(listener));
    }

    /** The promotion codes' type of a GIF id. */
    public static final int GIF_CODE_TYPE = 2;

    /** Fetches the promotion of a GIF shown in a DTImageView. */
    public static void registerImageCallback(String gifId, PromotionCodeListener callback) {
        // Uses the shared client, so client must be set, like the other request methods.
        PromotionClient.fetchPromotionCode(instance.client, GIF_CODE_TYPE, gifId, callback);
    }

    /** Hands each Activity's lifecycle to the layers it holds, and forgets them when it ends. */
    private class LayerLifecycle implements Application.ActivityLifecycleCallbacks {
        /**
         * Returns a copy, so a layer that registers or unregisters during a loop below does not
         * disturb it. An unknown Activity, or one whose holder has been collected, gives an empty
         * list.
         */
        private ArrayList<WebLayer> layersOf(Activity activity) {
            // The tracker holds only weak references to holders, so a holder can be gone while its
            // Activity key remains.
            WeakReference<ActivityHolder> ref = layers.activityRefs.get(activity);
            ActivityHolder holder = ref != null ? ref.get() : null;
            return holder != null ? new ArrayList<>(holder.layers) : new ArrayList<>();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            for (WebLayer layer : layersOf(activity)) layer.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (WebLayer layer : layersOf(activity)) layer.onPause();
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The layers are destroyed before the Activity's entry is removed. Removing the entry
            // first would leave layersOf with nothing to find.
            for (WebLayer layer : layersOf(activity)) layer.onDestroy();
            layers.activityRefs.remove(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
