/*
 * Handles the reply to a request that adds an item to a store's collection. On success the reply
 * string is parsed into an EmojiItem response. Then, on the background handler, the item goes to
 * the front of the collection and the list is requested again, but only while the store's open id
 * still equals the one captured when the request was made. Every path clears the store's
 * requesting flag on that handler and reports through the config's callback when one is set.
 */
package app.net;

import android.text.TextUtils;

import com.valnezo.app.scheduler.BackgroundScheduler;
import com.valnezo.app.scheduler.ThreadMode;
import com.valnezo.store.data.CollectionManager;

/**
 * CLS添加请求的回调
 * */
public class ClsAddCallback extends Dispatcher.BaseHandler{

    public final SingleItemTask config;
    /**
     * Open id captured when the request was made; a reply that arrives after the store's id has
     * changed is reported with code -3 and not applied.
     */
    public final String openId;

    public ClsAddCallback(SingleItemTask clsConfig, ThreadMode clsAddCallback, String openId1) {
        super(clsAddCallback);
        config = clsConfig;
        openId = openId1;
    }

    @Override
    public void onError(final int code, final String message) {
        final ResultCallback2 callback = config.callback;
        // Posted so the callback and the requesting flag are handled on the background handler,
        // the same thread sendOpenId uses.
        BackgroundScheduler.backgroundHandler.post(() -> {
            if (callback != null) {
                callback.onError(code, "CLS add failed because of " + message);
            }
            CollectionManager.setRequesting(config.store, false);
        });
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a String; any other type throws ClassCastException before anything is
        // posted.
        sendOpenId((String) result);
    }

    public void sendOpenId(String result){
        // Parsing happens on the calling thread; only the finished response is handed to the
        // handler.
        final ApiResponse5<EmojiItem> response = new ApiResponse5<>(result, EmojiItem.CREATOR);
        final ResultCallback2 callback = config.callback;
        BackgroundScheduler.backgroundHandler.post(()->{
            if (TextUtils.equals(openId, CollectionManager.getOpenId(config.store))) {
                if (response.status == 0 && response.data != null) {
                    CollectionManager.getCollection(config.store).addFirst(response.data);
                    CollectionManager.requestListOf(config.store);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (callback != null) {
                    callback.onError(500, "CLS Server returned error response.");
                }
            } else if (callback != null) {
                callback.onError(-3, "CLS OpenID changed while waiting for response.");
            }
            // Reached on every branch, so the flag is cleared and listeners are notified after
            // success, server error or a changed open id alike.
            CollectionManager.setRequesting(config.store, false);
            CollectionManager.notifyListenersOf(config.store);
        });

    }

}
