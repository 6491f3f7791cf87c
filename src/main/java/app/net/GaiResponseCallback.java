/*
 * Turns the ad material server's reply into a call on the listener, on the thread mode given to
 * the base handler. The body is read as JSON, wrapped in ApiResponse4 and checked before its data
 * goes out.
 */
package app.net;

import android.text.TextUtils;

import com.valnezo.app.scheduler.ThreadMode;

/**
 * Parses the ad material server's reply and hands its ad banner, or the error, to the listener.
 */
public class GaiResponseCallback extends Dispatcher.BaseHandler {
    public final AdMaterialLoader loader;
    public final BaseFilter.Callback2 listener;

    public GaiResponseCallback(AdMaterialLoader loader, ThreadMode mode, BaseFilter.Callback2 listener) {
        super(mode);
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object result) {
        JsonWrapper reader = JsonWrapper.fromJson((String) result);
        // A body that can't be read as JSON never reaches ApiResponse4, and the listener gets code
        // 400, as it does for a rejected reply.
        if (reader == null) {
            listener.onError(400, "Ad material server response not understandable.");
            return;
        }
        ApiResponse4 response = new ApiResponse4(reader);
        // Only the code "200" with an ad counts as success.
        if (TextUtils.equals(response.statusCode, "200") && response.data != null) {
            listener.onResult(response.data);
        } else {
            listener.onError(400, "Ad material server access failed: " + response.statusCode + " " + response.message);
        }
    }

    @Override
    public void onError(int code, String message) {
        // Transport failures keep their own code, so only parse and status failures arrive as 400.
        listener.onError(code, message);
    }
}
