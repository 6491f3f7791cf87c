/*
 * Turns the outcome of a request into work on the background handler. An error posts a
 * WhitelistSyncTask2. A success casts the response to String, parses it with ApiResponse3 and a
 * JsonObjectParser on the calling thread, then posts a WhitelistSyncTask carrying the parsed
 * response.
 */
package app.net;

import com.valnezo.app.scheduler.BackgroundScheduler;
import com.valnezo.app.scheduler.ThreadMode;

public class SearchCallback extends Dispatcher.BaseHandler {
    public final WhiteListTask owner;
    public final int requestType;

    public SearchCallback(WhiteListTask owner, ThreadMode parent, int requestType) {
        super(parent);
        this.owner = owner;
        this.requestType = requestType;
    }

    @Override
    public void onError(int statusCode, String response) {
        BackgroundScheduler.backgroundHandler.post(new WhitelistSyncTask2(this));
    }

    @Override
    public void onSuccess(Object response) {
        handleResult((String) response);
    }

    public void handleResult(final String result) {
        final ApiResponse3<JsonResult> response =
                new ApiResponse3<>(result, new JsonObjectParser());
        BackgroundScheduler.backgroundHandler.post(new WhitelistSyncTask(this, response));
    }
}
