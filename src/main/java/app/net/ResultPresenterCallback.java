/*
 * Adapts a Dispatcher.BaseHandler response for a ResponseHandler. Errors are forwarded unchanged;
 * a success payload is treated as JSON text, wrapped in a JsonListRequest that parses entries into
 * EmoticonCategory objects, and then handed to the same handler.
 */
package app.net;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResultPresenterCallback extends Dispatcher.BaseHandler {
    public final ResponseHandler responseHandler;
    public final CategoryApi categoryApi;

    public ResultPresenterCallback(CategoryApi categoryApi, com.valnezo.app.scheduler.ThreadMode callback, ResponseHandler responseHandler) {
        super(callback);
        this.categoryApi = categoryApi;
        this.responseHandler = responseHandler;
    }


    @Override
    public void onError(int retcode, String msg) {
        responseHandler.onError(retcode, msg);
    }

    @Override
    public void onSuccess(Object result) {
        // Assumes the success payload is a String; any other type throws ClassCastException here.
        sendResult((String)result);
    }

    public void sendResult(String json){
        // Each item of data_list is one category.
        JsonListRequest<EmoticonCategory> request = new JsonListRequest<>(json, new JsonParser3<EmoticonCategory>() {
            // Keyed and indexed lookups both return null for entries that are not JSON objects,
            // instead of throwing.
            @Override
            public EmoticonCategory parse(JSONObject object, String key) {
                JSONObject item = object.optJSONObject(key);
                return item != null ? EmoticonCategory.CREATOR.parse(item) : null;
            }

            @Override
            public EmoticonCategory parse(JSONArray array, int index) {
                JSONObject item = array.optJSONObject(index);
                return item != null ? EmoticonCategory.CREATOR.parse(item) : null;
            }
        });
        responseHandler.handleResponse(request);
    }


}
