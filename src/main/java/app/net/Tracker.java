/*
 * One shared instance holds the application context and the signing config, set through the two
 * init overloads before track is called. Each track posts one event and only logs failures.
 */
package app.net;

import android.content.Context;

import com.valnezo.app.scheduler.ThreadMode;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Uploads the SDK's events to its server's callback endpoint, signed with the app's secret.
 */
public class Tracker {
    public static final Tracker instance = new Tracker();

    public Context context;
    public Config config;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void init(Config config) {
        this.config = config;
    }

    public void track(TrackEvent event) {
        // The app id comes from the event and only the secret from config; when no signed
        // parameters come back, nothing is sent.
        Map<String, String> params = ValnezoClient.signedCallbackParams(event.appId, config.appSecret, event.openId);
        if (params != null) {
            AdClient.sendPost("https://apis.valnezo.com/private/v2/event/callback", params,
                    event.event.getBytes(StandardCharsets.UTF_8), new Upload(), Parser2.STRING_PARSER);
        }
    }

    /** The app id and secret events are signed with. */
    public static class Config {
        public final String appId;
        public final String appSecret;

        public Config(String appId, String appSecret) {
            this.appId = appId;
            this.appSecret = appSecret;
        }
    }

    /**
     * Success is ignored and failures are only logged as warnings with their code and message, so
     * an event is never retried here.
     */
    static class Upload extends Dispatcher.BaseHandler<String> {
        Upload() {
            super(ThreadMode.Current);
        }

        @Override
        public void onSuccess(String data) {
        }

        @Override
        public void onError(int code, String message) {
            android.util.Log.w("Tracker", "event upload failed: " + code + " " + message);
        }
    }
}
