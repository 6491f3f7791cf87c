/*
 * Turns a request result into a call on listener. onSuccess expects a String, which is parsed as
 * JSON into a GaidResult, and only a code of exactly "200" reaches onResult. Unparsable bodies and
 * other codes become onError with 400, while request errors pass through with their own code.
 */
package app.net;

import android.text.TextUtils;

import com.valnezo.app.scheduler.ThreadMode;

public class GaidCallback extends Dispatcher.BaseHandler {
    public final BaseFilter.Callback2 listener;
    public final AdSpaceLoader sessionHolder;

    public GaidCallback(AdSpaceLoader sessionHolder, ThreadMode hostObserver, BaseFilter.Callback2 listener) {
        super(hostObserver);
        this.sessionHolder = sessionHolder;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object result) {
        parseResponse((String) result);
    }

    @Override
    public void onError(int code, String error) {
        this.listener.onError(code, error);
    }

    public void parseResponse(String json) {
        JsonWrapper jsonWrapper = JsonWrapper.fromJson(json);
        if (jsonWrapper == null) {
            this.listener.onError(400, "GAI D server response not understandable.");
            return;
        }
        GaidResult serverObject = new GaidResult(jsonWrapper);
        // TextUtils.equals treats a null code as a mismatch, so that case takes the error path.
        if (TextUtils.equals(serverObject.code, "200")) {
            this.listener.onResult(serverObject.result);
        } else {
            this.listener.onError(400, "GAI D server access failed: " + serverObject.code + " " + serverObject.code);
        }
    }
}
