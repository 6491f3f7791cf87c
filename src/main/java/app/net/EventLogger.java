package app.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.valnezo.app.AppIdentity;

/**
 * The SDK's core singleton: the application context and the app id and secret it was started with.
 */
public class EventLogger {
    public static final EventLogger instance = new EventLogger();
    public static String appId;
    public static String appSecret;

    public Context context;
    public AppIdentity appIdentity;
    /** The SDK's signed client; its handler queues requests until the user's session is valid. */
    public ValnezoClient client;
    /** The layers (popups, search, keyboard input) each Activity holds. */
    public final ActivityTracker layers = new ActivityTracker();

    public static Handler getHandler() {
        return instance.client;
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
}
