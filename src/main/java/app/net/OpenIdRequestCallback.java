/*
 * Parses the auth reply, takes data.openid from it, saves it under OPEN_ID in the shared
 * preferences, and hands it to the waiting ResultListener4 wrapped as an OpenIdKey. A failure,
 * whether reported by the dispatcher or found in the reply itself, ends in the listener's onError.
 */
package app.net;

import com.valnezo.app.scheduler.ThreadMode;
import com.valnezo.app.storage.SharedPrefs;

import org.json.JSONObject;

/**
 * The answer to the user's auth: the open id the server gives the user becomes the client's
 * session and is kept in the SDK's preferences.
 */
public class OpenIdRequestCallback extends Dispatcher.BaseHandler<String> {
    public final ValnezoClient client;
    public final ResultListener4 request;

    public OpenIdRequestCallback(ValnezoClient client, ThreadMode mode, ResultListener4 request) {
        super(mode);
        this.client = client;
        this.request = request;
    }

    @Override
    public void onSuccess(String body) {
        BaseJsonResponse<String> response = new BaseJsonResponse<String>(body) {
        };
        JSONObject data = response.getJson() == null ? null : response.getJson().optJSONObject("data");
        String openId = data == null ? null : data.optString("openid", null);
        // A nonzero error code or a reply without data.openid both go to onError with the reply's
        // own code and message; with code 0 and no openid, the listener receives 0.
        if (response.getErrorCode() != 0 || openId == null) {
            onError(response.getErrorCode(), response.getMessage());
            return;
        }
        // Saved before the listener is told, so code run from onResult already finds the id in
        // preferences.
        SharedPrefs.create(EventLogger.instance.context).setString(SharedPrefs.PrefKey.OPEN_ID, openId);
        request.onResult(new ValnezoClient.OpenIdKey(openId));
    }

    @Override
    public void onError(int code, String message) {
        request.onError(code, message);
    }
}
