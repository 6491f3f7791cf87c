/*
 * Static entry points that configure and drive the shared EventLogger instance. init stores the
 * application context, credentials, identity and client, then calls the promotion config fetch and
 * the preloader. The other methods attach activity layers, register callbacks, swap in handlers or
 * loggers, and forward image loads and event tracking. Calls that read
 * EventLogger.instance.context expect init to have run first.
 */
package app.net;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.valnezo.sdk.constant.DTGender;
import com.valnezo.sdk.widget.DTImageView;

import org.json.JSONObject;

public abstract class SdkFacade {

    public static void loadImage(String url, String cacheKey, DTImageView imageView, int retryCount, int reuseCount, ResultCallback2 callback){
        GifViewer.showGif(url, cacheKey, imageView, retryCount, reuseCount, callback);
    }

    public static void recycle() {
        EventLogger.recycle();
    }

    public static void registerActivity(Activity activity) {
        EventLogger.addLayer(new SearchHost(activity));
    }

    public static void init(Context context, String appId, String appSecret) {
        // The application context is stored rather than the one passed in, so an Activity argument
        // is not kept.
        EventLogger.instance.context = context.getApplicationContext();
        EventLogger.appId = appId;
        EventLogger.appSecret = appSecret;

        EventLogger.instance.appIdentity = new com.valnezo.app.AppIdentity(appId, appSecret);

        EventLogger.instance.client = new ValnezoClient(EventLogger.instance.appIdentity);

        EventLogger eventLogger = EventLogger.instance;
        // The initialized flag stops repeat init calls from rebuilding the feature set, though the
        // credentials and client are replaced each time.
        if (!eventLogger.initialized) {
            eventLogger.initializeFeatureSet();
        }

        PromotionClient.fetchPromotionConfig(context, appId, appSecret);
        Preloader.preload(EventLogger.instance.context);
    }

    public static void showOverlay(View anchor, com.valnezo.sdk.widget.AnimatedEditText searchCriteria) {
        // The anchor must belong to an Activity context; otherwise the cast throws
        // ClassCastException.
        Activity activity = (Activity) anchor.getContext();
        WebLayer layer = EventLogger.findLayer(activity);
        AssociationPopup popup = null;
        // An existing layer of another type blocks the popup: nothing is shown and no new popup is
        // added.
        if (layer != null) {
            if (layer instanceof AssociationPopup) {
                popup = (AssociationPopup) layer;
            }
        } else {
            popup = new AssociationPopup(activity);
            EventLogger.addLayer(popup);
        }
        if (popup != null) {
            popup.showPopup(anchor, searchCriteria);
        }
    }

    public static void setRequestHandler(EventCallback handler) {
        if (handler != null) {
            EventLogger.instance.resultHandler = handler;
        } else {
            EventLogger.instance.resultHandler = new DefaultEventCallback();
        }
    }

    public static void registerCallback(EmojiModel emojiModel) {
        EventLogger.addCallback(emojiModel);
    }

    public static void setLogger(IntQuad logger) {
        if (logger != null) {
            EventLogger.instance.logger = logger;
        } else {
            // A null logger falls back to ThemeResources built from the context saved by init.
            EventLogger.instance.logger = new ThemeResources(EventLogger.instance.context);
        }
    }

    public static void trackEvent(String action, String target, DTGender gender, String loc, String query, String sourcePath, JSONObject params){
        EventLogger.instance.trackEvent(action, target, gender, loc, query, sourcePath, params);
    }

}
