/*
 * A plain callback interface with no default methods, so every implementer must handle both the
 * result list and the failure.
 */
package app.net;

import com.ixdetec.bqmmsdk.bean.WebEmoji;

import java.util.List;

/**
 * Told when web stickers requested by URL (EmojiManager2.requestWebEmojis) are downloaded, or why
 * they are not.
 */
public interface WebEmojiCallback {
    void onSuccess(List<WebEmoji> results);

    void onError(Throwable error);
}
