/*
 * Sends the chosen collection items to the server's top endpoint as a JSON body of their codes,
 * and ClsTopper handles the reply. onUpdate builds both the request codes and a parallel list of
 * type and code pairs. ClsTopper receives that list together with the store's open id. Failures
 * reach the callback through onError, with the message prefixed.
 */
package app.net;

import android.util.Pair;

import com.valnezo.app.scheduler.ThreadMode;
import com.valnezo.store.data.CollectionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Moves GIFs and stickers of the user's collection to its top; OpenIdCheckRunnable reorders the
 * list once the server agreed.
 */
public class ItemListTask extends CollectionManager.CollectionTask {
    public final CollectionManager store;
    public final ResultCallback2 callback;
    public final List<Pair<CollectionManager.ItemType, String>> items;

    public ItemListTask(CollectionManager store, ResultCallback2 callback,
                        List<Pair<CollectionManager.ItemType, String>> items) {
        // A qualified super call: CollectionTask is an inner class of CollectionManager, so each
        // task is bound to its store instance.
        store.super();
        this.store = store;
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void onError(int code, String message) {
        // With a null callback, errors are silent.
        if (callback != null) {
            callback.onError(code, "CLS sync failed because of " + message);
        }
    }

    @Override
    public void onUpdate() {
        if (refused(callback)) {
            return;
        }
        // Stickers go by their parsed token, in the list kept for the reply as in the request.
        ArrayList<Pair<CollectionManager.ItemType, String>> refs = new ArrayList<>(items.size());
        JsonArray codes = new JsonArray();
        for (Pair<CollectionManager.ItemType, String> pair : items) {
            // Sticker entries go through SessionToken.parse and send its token field; other types
            // send their string as it is.
            String code = pair.first == CollectionManager.ItemType.STICKER
                    ? SessionToken.parse(pair.second).token : pair.second;
            refs.add(new Pair<>(pair.first, code));
            codes.json.put(code);
        }
        JsonBuilder body = new JsonBuilder();
        body.putWrapper("codes", codes);
        HashMap<String, String> args = new HashMap<>();
        args.put("third_key", EventLogger.getThirdKey());
        // The store is marked as requesting before the post goes out, so the flag is already set
        // when the reply is handled.
        CollectionManager.setRequesting(store, true);
        EventLogger.getDispatcher().sendPost("/user/collect/top", args, body.json.toString().getBytes(),
                new ClsTopper(this, ThreadMode.Current, CollectionManager.getOpenId(store), refs));
    }
}
