/*
 * Finishes a collection-reorder request. It accepts the result only if the open id still matches,
 * then moves each collected emoji named in the request to the front of the store's collection in
 * request order, and reports success or an error to the callback. On every outcome, the store's
 * requesting flag is cleared and its listeners are notified.
 */
package app.net;

import android.text.TextUtils;
import android.util.Pair;

import com.valnezo.store.data.CollectionManager;

import java.util.Iterator;
import java.util.LinkedList;

public class OpenIdCheckRunnable implements Runnable {

    public final ClsTopper owner;
    public final ApiResponse5 result;

    public OpenIdCheckRunnable(ClsTopper owner, ApiResponse5 result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // owner.keyword is compared with the current open id. If they differ, the response is
        // dropped and -3 is reported.
        if (TextUtils.equals(owner.keyword, CollectionManager.getOpenId(owner.owner.store))) {
            if (result.status == 0) {
                LinkedList<EmojiItem> moveList = new LinkedList<>();
                // Items are walked from last to first and each match is then added with addFirst,
                // which leaves the matches at the head in request order. Example: items [A, B]
                // give moveList [B, A], and addFirst B then A yields A, B, and so on.
                for (int i = owner.items.size() - 1; i >= 0; i -= 1) {
                    Pair<CollectionManager.ItemType, String> it = owner.items.get(i);
                    Iterator<EmojiItem> iterator = CollectionManager.getCollection(owner.owner.store).iterator();
                    while (iterator.hasNext()) {
                        EmojiItem existOne = iterator.next();
                        if (TextUtils.equals(it.first.value, existOne.emojiType) && TextUtils.equals(it.second, existOne.emoji.getKeyword())) {
                            moveList.add(existOne);
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException while the live collection is being
                            // scanned.
                            iterator.remove();
                        }
                    }
                    CollectionManager.requestListOf(owner.owner.store);
                }
                for (EmojiItem itemToMove : moveList) {
                    CollectionManager.getCollection(owner.owner.store).addFirst(itemToMove);
                }

                if (owner.owner.callback != null) {
                    owner.owner.callback.onSuccess();
                }
            } else {
                if (owner.owner.callback != null) {
                    owner.owner.callback.onError(500, "CLS Server returned error response.");
                }
            }
        } else {
            if (owner.owner.callback != null) {
                owner.owner.callback.onError(-3, "CLS OpenID changed while waiting for response.");
            }
        }
        // Runs on every branch, so the store can accept a new request afterwards.
        CollectionManager.setRequesting(owner.owner.store, false);
        CollectionManager.notifyListenersOf(owner.owner.store);
    }
}
