/*
 * Answers whether the store's collection holds an item of a given type and keyword. When the
 * collection manager signals an update, it scans the collection and passes true or false to
 * resultCallback. Busy or uninitialised states and manager errors reach resultCallback as error
 * codes instead of a result.
 */
package app.net;

import android.text.TextUtils;
import android.util.Log;

import com.valnezo.store.data.CollectionManager;

public class CollectionCheckCallback extends CollectionManager.CollectionTask {

    public final CollectionManager store;
    public final StickerListCallback resultCallback;
    public final CollectionManager.ItemType type;
    public final String keyword;

    public CollectionCheckCallback(CollectionManager store, StickerListCallback resultCallback,
                                   CollectionManager.ItemType type, String keyword) {
        // CollectionTask is an inner class of CollectionManager, so its constructor needs an
        // enclosing instance; store.super() binds this task to store.
        store.super();
        this.store = store;
        this.resultCallback = resultCallback;
        this.type = type;
        this.keyword = keyword;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        Log.w( "ValnezoStore", "Collection manager faced error "
                + errorCode + " " + errorMessage);
        resultCallback.onError(20001, "Collection " +
                "Manager internal error.");
    }


    @Override
    public void onUpdate() {
        // Checked before any scan, so a busy manager gives the caller -4 and no result.
        if(CollectionManager.isBusy(store)) {
            resultCallback.onError(-4, "CLS Concurrent modification not supported.");
            return;
        }
        if(CollectionManager.getCollection(store) == null) {
            resultCallback.onError(-2, "CLS Unknown init error.");
            return;
        }
        String targetKeyword = keyword;
        // Sticker keywords are matched by their parsed session token; other types compare the raw
        // keyword.
        if (type == CollectionManager.ItemType.STICKER) {
            targetKeyword = SessionToken.parse(keyword).token;
        }
        boolean result = false;
        for(EmojiItem item : CollectionManager.getCollection(store)) {
            if(!TextUtils.equals(item.emojiType, type.value)) {
                continue;
            }
            // A hit needs both the type check above and this keyword match, and TextUtils.equals
            // counts two nulls as equal. The first hit ends the scan; an empty collection yields
            // false.
            if(TextUtils.equals(item.emoji.getKeyword(), targetKeyword)) {
                result = true;
                break;
            }
        }
        resultCallback.onResult(result);
    }
}
