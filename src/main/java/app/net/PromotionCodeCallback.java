/*
 * Parses the request's body with ApiResponse3 and JsonResponse.PARSER on the thread mode given at
 * construction, caches and hands on the first entry, and passes request errors straight through.
 */
package app.net;

import com.valnezo.app.scheduler.ThreadMode;

/**
 * The server's reply for one promotion code: it is kept in the disk cache under the code's key and
 * handed to the listener; a reply without it is a failure.
 */
public class PromotionCodeCallback extends Dispatcher.BaseHandler<String> {
    public final PromotionCodeListener listener;
    public final DiskCache2 cache;
    public final String key;

    public PromotionCodeCallback(ThreadMode mode, PromotionCodeListener listener, DiskCache2 cache, String key) {
        super(mode);
        this.listener = listener;
        this.cache = cache;
        this.key = key;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(String body) {
        JsonResponse[] responses = new ApiResponse3<>(body, JsonResponse.PARSER).getData();
        // Null data, an empty array and a null first entry all count as unreadable; later entries
        // are ignored.
        if (responses != null && responses.length > 0 && responses[0] != null) {
            cache.put(key, responses[0]);
            listener.onResult(responses[0]);
        } else {
            // 500 stands for the unreadable reply, since the request itself did not fail.
            listener.onError(500, "Promotion code reply not understandable.");
        }
    }

    @Override
    public void onError(int code, String message) {
        listener.onError(code, message);
    }
}
