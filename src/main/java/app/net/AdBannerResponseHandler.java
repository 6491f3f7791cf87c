/*
 * Extends Dispatcher's handler, so callbacks follow the thread mode given to the base handler. The
 * raw JSON body is wrapped in a DataResponse with a JsonObjectParser3 and handed to the listener.
 * Failures pass their code and message through unchanged.
 */
package app.net;

import com.valnezo.app.scheduler.ThreadMode;

/**
 * The reply of the store's shop data (its banners and lists): parsed, it goes to the listener,
 * which gets the data or, when there is none, an error.
 */
public class AdBannerResponseHandler extends Dispatcher.BaseHandler<String> {
    public final AdBannerRequest request;
    public final BaseResponseListener<EmoticonPackage> listener;

    public AdBannerResponseHandler(AdBannerRequest request, ThreadMode mode, BaseResponseListener<EmoticonPackage> listener) {
        super(mode);
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String body) {
        listener.onSuccess(new DataResponse<>(body, new JsonObjectParser3()));
    }

    @Override
    public void onError(int code, String message) {
        listener.onError(code, message);
    }
}
