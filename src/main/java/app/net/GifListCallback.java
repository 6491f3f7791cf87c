/*
 * Network handler that parses a response body into an array of image info records and passes it to
 * a CallbackDispatcher. Transport errors go to the dispatcher unchanged, with their code and
 * message.
 */
package app.net;

import com.valnezo.app.scheduler.ThreadMode;

public final class GifListCallback extends Dispatcher.BaseHandler {
    public final CallbackDispatcher callback;

    public GifListCallback(ThreadMode parent, CallbackDispatcher callbackDispatcher) {
        super(parent);
        this.callback = callbackDispatcher;
    }

    @Override
    public void onError(int i, String str) {
        this.callback.onError(i, str);
    }

    public void parseGifList(String responseBody) {
        ImageInfo[] infos = (ImageInfo[]) new ApiResponse3<>(responseBody, new JsonArrayParser2()).getData();
        // A body that yields no data is reported as error 500, so each parse ends in exactly one
        // onResult or one onError call.
        if (infos != null) {
            this.callback.onResult(infos);
        } else {
            this.callback.onError(500, "Failed parsing gif list.");
        }
    }

    @Override
    public void onSuccess(Object obj) {
        parseGifList((String) obj);
    }

}
