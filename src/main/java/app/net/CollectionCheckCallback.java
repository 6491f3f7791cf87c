package app.net;

import android.text.TextUtils;
import android.util.Log;

import com.valnezo.store.data.CollectionManager;

public class CollectionCheckCallback extends a_2.OooO0O0 {

    public final a_2 store;
    public final StickerListCallback resultCallback;
    public final a_2.d type;
    public final String keyword;

    public CollectionCheckCallback(a_2 store, StickerListCallback resultCallback,
                                   a_2.d type, String keyword) {
        store.super(null);
        this.store = store;
        this.resultCallback = resultCallback;
        this.type = type;
        this.keyword = keyword;
    }

    @Override
    public void OooO00o(int errorCode, String errorMessage) {
        Log.w( "ValnezoStore", "Collection manager faced error "
                + errorCode + " " + errorMessage);
        resultCallback.onError(20001, "Collection " +
                "Manager internal error.");
    }


    @Override
    public void a() {
        // Any error from the store is reported to the caller as 20001; the original code and
        // message are only logged.
        if(a_2.OooOoOO(store)) {
            resultCallback.onError(-4, "CLS Concurrent modification not supported.");
        }
        // A null item list means the store never loaded, so the caller gets -2 and no result.
        if(a_2.OooOo0O(store) == null) {
            resultCallback.onError(-2, "CLS Unknown init error.");
            return;
        }
        // STICKER keywords are compared by their parsed token only; every other type compares the
        // raw keyword.
        String targetKeyword = keyword;
        if (type == a_2.d.STICKER) {
            targetKeyword = SessionToken.parse(keyword).token;
        }
        boolean result = false;
        // Only items whose emojiType equals type.c count. The first value match ends the scan, and
        // an empty list reports false.
        for(Payload item : a_2.OooOo0O(store)) {
            if(!TextUtils.equals(item.emojiType, type.c)) {
                continue;
            }
            if(TextUtils.equals(item.emoji.getValue(), targetKeyword)) {
                result = true;
                break;
            }
        }
        resultCallback.onResult(result);
    }
}
