/*
 * Takes the string response of a remote emoji-package request and reports it to a
 * LoadCallback<EmojiPackage>. On success, the body is parsed into a DataResponse with an
 * EmojiPackageParser built from this handler. Request errors reach the listener with the code and
 * the response text in the message.
 */
package app.net;

import android.content.Context;

import com.valnezo.app.scheduler.ThreadMode;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;

public final class RemotePackageCallback extends Dispatcher.BaseHandler<String> {

    public final boolean forceRefresh;
    public final Context ctx;
    public final LoadCallback<EmojiPackage> listener;

    public RemotePackageCallback(ThreadMode handler, boolean forceRefresh,
                                Context ctx, LoadCallback<EmojiPackage> listener) {
        super(handler);
        this.forceRefresh = forceRefresh;
        this.ctx = ctx;
        this.listener = listener;
    }

    @Override
    public void onError(int errorCode, String errorResponse) {
        listener.onError(errorCode, "Failed to ask for remote emoji package. " +
                errorCode + " " + errorResponse);
    }

    @Override
    public void onSuccess(String response) {
        BaseJsonResponse mainResponse = new DataResponse<>(response,
                new EmojiPackageParser(this));
        // Null data is reported through onError with the response's own error code, not as an
        // empty success.
        if (mainResponse.getData() != null) {
            listener.onSuccess((EmojiPackage) mainResponse.getData());
        } else {
            listener.onError(mainResponse.getErrorCode(), "Remote emoji package has errors.");
        }
    }


}
