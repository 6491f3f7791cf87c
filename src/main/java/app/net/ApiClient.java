/*
 * A process-wide singleton with no state of its own. Every call goes to
 * EventLogger.instance.client, which is read at call time, so it follows whatever client
 * EventLogger holds then. sendRequest is post under another name, and postBody is post with null
 * params.
 */
package app.net;

import android.util.Log;

import java.util.Map;

/**
 * The SDK's signed requests (EventLogger's client, which signs each with the user's open id) under
 * the names the store's reporters and the ad platform call them by.
 */
public class ApiClient {
    private static final ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    public void get(String path, Dispatcher.BaseHandler handler) {
        EventLogger.instance.client.sendGet(path, handler);
    }

    public void post(String path, Map<String, String> params, byte[] body, Dispatcher.BaseHandler handler) {
        EventLogger.instance.client.sendPost(path, params, body, handler);
    }

    public void sendRequest(String path, Map<String, String> params, byte[] body, Dispatcher.BaseHandler handler) {
        post(path, params, body, handler);
    }

    public void postBody(String path, byte[] body, Dispatcher.BaseHandler handler) {
        post(path, null, body, handler);
    }

    /** A reply the store could not use is logged with its code and message. */
    public static void enqueue(BaseJsonResponse response) {
        // This only logs a warning; the response is not sent or queued anywhere.
        Log.w("ValnezoStore", "Responded " + response.getErrorCode() + " " + response.getMessage());
    }
}
