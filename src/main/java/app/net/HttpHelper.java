/*
 * Queues a form-encoded POST on AdClient's executor, with the URL first passed through
 * AdClient.redirect and the body read as a plain string. It then forwards the result, or the error
 * code and message, to the listener.
 */
package app.net;

import com.valnezo.app.scheduler.ThreadMode;

import java.util.Map;

/**
 * POSTs the parameters of a signed SDK call (in its query string) and hands the body to a
 * ResultListener3.
 */
public class HttpHelper {
    public static void post(String url, Map<String, String> params, ResultListener3<String> callback) {
        AdClient.EXECUTOR.execute(new PostRequest(AdClient.redirect(url), params, new Dispatcher.BaseHandler<String>(ThreadMode.Current) {
            @Override
            public void onSuccess(String data) {
                callback.onResponse(data);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        }, Parser2.STRING_PARSER, "application/x-www-form-urlencoded", null));
    }
}
