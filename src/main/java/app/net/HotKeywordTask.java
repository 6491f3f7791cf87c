/*
 * Turns the raw hot-keyword response into a list for the callback: errors pass straight through,
 * while a successful result is parsed by KeywordListParser and delivered through onResult, or
 * reported as code 404 when no data comes back.
 */
package app.net;

import java.util.List;

public class HotKeywordTask extends Dispatcher.BaseHandler {
    public final HotKeywordApi listener;
    public final KeywordCallback callback;

    public HotKeywordTask(HotKeywordApi listener, com.valnezo.app.scheduler.ThreadMode responseHandler, KeywordCallback callback) {
        super(responseHandler);
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String error) {
        callback.onError(code, error);
    }

    @Override
    public void onSuccess(Object result) {
        // The base handler's result must be a String; anything else throws ClassCastException
        // here.
        parseKeywords((String) result);
    }

    public void parseKeywords(String response) {
        ApiResponse3 apiResponse = new ApiResponse3<>(response, new KeywordListParser());

        if (apiResponse.getData() != null) {
            callback.onResult((List<String>) apiResponse.getData());
        } else {
            callback.onError(404, "Hot keywords not found");
        }
    }
}
