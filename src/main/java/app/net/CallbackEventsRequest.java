/*
 * Posts a batch of tracked events to the /callback/events endpoint. handleRequest puts the events
 * and open id into a JSON body. It gathers device, app and account fields into a string map, signs
 * that map and passes both to sendPost. The handler receives the response parsed as a JSONObject.
 */
package app.net;

import android.os.Build;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallbackEventsRequest extends AbstractRequestHandler<Dispatcher.BaseHandler<JSONObject>> {
    public final EventUploadTask owner;
    public final JSONArray events;
    public final String openId;

    public CallbackEventsRequest(EventUploadTask owner, Dispatcher.BaseHandler<JSONObject> handler, JSONArray events, String openId) {
        super(handler);
        this.owner = owner;
        this.events = events;
        this.openId = openId;
    }

    @Override
    public void handleRequest(BaseListener params, Dispatcher.BaseHandler<JSONObject> handler) throws NoSuchAlgorithmException, JSONException {
        JSONObject body = new JSONObject();
        body.put("sdk_mode", "im");
        body.put("events", this.events);
        body.put("openid", this.openId);
        HashMap<String, String> payload = new HashMap<>();
        payload.put("ssl_res", "true");
        payload.put("device_no", com.valnezo.app.AppIdentity.getInstallId());
        payload.put("os", "Android" + Build.VERSION.RELEASE);
        // The owner task's sink must be a Tracker.Config for this cast to succeed.
        payload.put("app_id", ((Tracker.Config) EventReporter.getSink(this.owner.task)).appId);
        payload.put("sdk_version", "3.2.6");
        String appName = com.valnezo.app.AppIdentity.getAppLabel();
        // A null app label or access token just leaves that key out of the map.
        if (appName != null) {
            payload.put("app_name", appName);
        }
        payload.put("package_name", com.valnezo.app.AppIdentity.getPackageName());
        payload.put("provider", "sdk");
        payload.put("openid", this.openId);
        String accessToken = ((com.valnezo.store.StoreApiRequest.AccessToken) params).accessToken;
        if (accessToken != null) {
            payload.put("access_token", accessToken);
        }
        // Timestamp and signature come last, so the signature is computed from the map as it
        // stands then, which holds every other field and the timestamp; a field put after this
        // line would not be in the map when signing.
        payload.put("timestamp", String.valueOf(System.currentTimeMillis()));
        payload.put("signature", com.valnezo.store.StoreApiRequest.generateSignature("/callback/events", payload));
        AdClient.sendPost(new StringBuilder().append("https://api.valnezo.com:1443/api/v1").append("/callback/events").toString(), payload, body
                .toString().getBytes(), handler, JSONObject::new);

    }
}
