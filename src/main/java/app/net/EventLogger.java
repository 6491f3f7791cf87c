package app.net;

import android.content.Context;

/**
 * The SDK's core singleton: the application context and the app id and secret it was started with.
 */
public class EventLogger {
    public static final EventLogger instance = new EventLogger();
    public static String appId;
    public static String appSecret;

    public Context context;
}
