/*
 * Applies a server's delete response for one store's collection. The local collection is changed
 * only when the store's OpenID still matches the one the request used and the response has status
 * 0 and data "true". In that case matching items are removed and the callback gets onSuccess.
 * Otherwise the callback gets an error code. On every path the store's loading flag is then
 * cleared and its listeners are notified.
 */
package app.net;

import android.text.TextUtils;
import android.util.Pair;

import com.valnezo.store.data.CollectionManager;

import java.util.Iterator;

/**
 * 处理CLS删除请求的返回结果
 */
public class SyncResponseTask implements Runnable {
    public final CollectDeleteCallback request;
    public final ApiResponse5 response;

    public SyncResponseTask(CollectDeleteCallback req, ApiResponse5 res) {
        this.request = req;
        this.response = res;
    }

    @Override
    public void run() {
        // TextUtils.equals treats two nulls as equal, so a request made with no OpenID still
        // matches while the store has none.
        if(TextUtils.equals(this.request.openId,
                CollectionManager.getOpenId(this.request.task.store))) {
            // OpenID没有变化
            if(this.response.status == 0 && TextUtils.equals("true", (String) this.response.data)) {
                // 网络请求返回成功, 尝试在本地执行删除
                for(Pair<CollectionManager.ItemType, String> pair : this.request.items) {
                    // A fresh iterator per pair scans the whole collection and removes every entry
                    // that matches both the type value and the keyword, duplicates included.
                    // Removing through the iterator avoids ConcurrentModificationException.
                    Iterator<EmojiItem> iterator = CollectionManager.getCollection(this.request.task.store).iterator();
                    while(iterator.hasNext()) {
                        EmojiItem item = iterator.next();
                        if(TextUtils.equals(pair.first.value, item.emojiType) &&
                                TextUtils.equals(pair.second, item.emoji.getKeyword())) {
                            // type和id均相同
                            iterator.remove();
                        }
                    }
                    // Runs once per requested pair, after that pair's removals.
                    CollectionManager.requestListOf(this.request.task.store);
                }
                // 告知外部删除结果
                ResultCallback2 cb = this.request.task.callback;
                if(null != cb) {
                    cb.onSuccess();
                }
            } else {
                // 返回值非期望, 告知外部删除失败
                ResultCallback2 cb = this.request.task.callback;
                if(null != cb) {
                    // Callers can tell failures apart by code: 500 for an unexpected response, -3
                    // for a changed OpenID.
                    cb.onError(500, "CLS Server returned error response.");
                }
            }
        } else {
            // OpenID发生了变化, 告知外部删除失败
            ResultCallback2 cb = this.request.task.callback;
            if(null != cb) {
                cb.onError(-3, "CLS OpenID changed while waiting for response.");
            }
        }
        // Runs after the callback on every path, so listeners see loading already cleared.
        CollectionManager.setLoading(this.request.task.store, false);
        CollectionManager.notifyListenersOf(this.request.task.store);
    }
}
