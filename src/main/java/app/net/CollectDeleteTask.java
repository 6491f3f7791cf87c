/*
 * Sends a delete request for a list of collection entries to the "/user/collect/del" endpoint.
 * onUpdate first stops if refused(callback) is true or the store's collection is empty. It then
 * builds a JSON body whose "codes" array holds one code per entry, sets the store to loading and
 * posts the request. A CollectDeleteCallback receives the open id and the entry references.
 * onError passes failures to the callback with a prefixed message.
 */
package app.net;

import android.util.Pair;

import com.valnezo.app.scheduler.ThreadMode;
import com.valnezo.store.data.CollectionManager;
import com.valnezo.store.data.CollectionManager.ItemType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectDeleteTask extends CollectionManager.CollectionTask {
    public final CollectionManager store;
    public final ResultCallback2 callback;
    /**
     * Raw list; onUpdate casts each element to Pair<ItemType, String>, so any other element type
     * throws ClassCastException there.
     */
    public final List items;

    public CollectDeleteTask(CollectionManager store, ResultCallback2 callback, List items) {
        store.super();
        this.store = store;
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void onError(int errorCode, String message) {
        if (callback != null) {
            callback.onError(errorCode, "CLS sync failed because of " + message);
        }
    }

    @Override
    public void onUpdate() {
        if (refused(callback)) {
            return;
        } else if (CollectionManager.getCollection(store).size() == 0) {
            if (callback != null) {
                callback.onError(1, "Collection is already empty.");
            }
            return;
        }

        List<Pair<ItemType, String>> refs = new ArrayList<>(items.size());
        JsonBuilder writer = new JsonBuilder();
        // sticker entries are parsed first; other entries are sent unchanged
        JsonArray codes = new JsonArray();
        for (Object o : items) {
            Pair<ItemType, String> pair = (Pair<ItemType, String>) o;
            SessionToken code;
            if (pair.first == ItemType.STICKER) {
                code = SessionToken.parse(pair.second);
                // refs keeps the input order but holds the parsed token for stickers, so it lines
                // up with the codes sent.
                refs.add(new Pair<>(pair.first, code.token));
                codes.json.put(code.token);
            } else {
                refs.add(pair);
                codes.json.put(pair.second);
            }
        }
        writer.putWrapper("codes", codes);
        HashMap<String, String> args = new HashMap<>();
        args.put("third_key", EventLogger.getThirdKey());

        final String uid = CollectionManager.getOpenId(store);
        CollectionManager.setLoading(store, true);
        EventLogger.getDispatcher().sendPost("/user/collect/del", args, writer.json.toString().getBytes(),
                new CollectDeleteCallback(this, ThreadMode.Current, uid, refs));
    }
}
