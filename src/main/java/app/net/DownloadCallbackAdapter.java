/*
 * Wraps a listener. An empty result reaches it directly, a non-empty one is handed to
 * EmojiManager2 together with the listener, and an error passes straight through.
 */
package app.net;

import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.List;

/**
 * Takes the emojis the store found for some codes (EmojiDownloader2) and has their images
 * downloaded (EmojiManager2.requestEmojis) before the listener gets them.
 */
public class DownloadCallbackAdapter implements EmojiListCallback {
    public final EmojiListCallback listener;

    public DownloadCallbackAdapter(EmojiListCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(List<Emoji> emojis) {
        // An empty list skips the image request entirely and reaches the listener at once.
        if (emojis.isEmpty()) {
            listener.onSuccess(emojis);
        } else {
            EmojiManager2.getInstance().requestEmojis(emojis, listener);
        }
    }

    @Override
    public void onError(Throwable e) {
        listener.onError(e);
    }
}
