/*
 * A task of a CollectionManager. When onUpdate runs, it marks the store as requesting and posts
 * the item's type and code, plus the third key, to the collect endpoint. Failures reach the
 * caller's callback with a prefixed message. The server's reply goes to ClsAddCallback, bound to
 * this task and the store's open id.
 */
package app.net;

import com.valnezo.app.scheduler.ThreadMode;
import com.valnezo.store.data.CollectionManager;

import java.util.HashMap;

/**
 * Adds one GIF or sticker to the user's collection; ClsAddCallback puts the server's item first.
 */
public class SingleItemTask extends CollectionManager.CollectionTask {
    public final CollectionManager store;
    public final ResultCallback2 callback;
    public final CollectionManager.ItemType type;
    public final String code;

    public SingleItemTask(CollectionManager store, ResultCallback2 callback,
                          CollectionManager.ItemType type, String code) {
        // A qualified super call, because CollectionTask is an inner class and needs its enclosing
        // CollectionManager.
        store.super();
        this.store = store;
        this.callback = callback;
        this.type = type;
        this.code = code;
    }

    @Override
    public void onError(int code, String message) {
        // When the callback is null, the error is dropped.
        if (callback != null) {
            callback.onError(code, "CLS sync failed because of " + message);
        }
    }

    @Override
    public void onUpdate() {
        // If refused returns true, no request is made.
        if (refused(callback)) {
            return;
        }
        JsonBuilder body = new JsonBuilder();
        body.put("type", type.value);
        // A sticker sends only the token that SessionToken parses from its code; every other type
        // sends the code unchanged.
        body.put("code", type == CollectionManager.ItemType.STICKER ? SessionToken.parse(code).token : code);
        HashMap<String, String> args = new HashMap<>();
        args.put("third_key", EventLogger.getThirdKey());
        // The flag is set before the post goes out.
        CollectionManager.setRequesting(store, true);
        EventLogger.getDispatcher().sendPost("/user/collect/add", args, body.json.toString().getBytes(),
                new ClsAddCallback(this, ThreadMode.Current, CollectionManager.getOpenId(store)));
    }
}
