/*
 * Starts one fetch per code and counts the answers in answer, which is synchronized because
 * replies may arrive on different threads. The callback fires on the last answer, on that answer's
 * thread. The counts live on the instance and are never reset, so one instance serves one download
 * call.
 */
package app.net;

import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks emoji codes up in the store (EmojiInfoFetcher, one request a code). Once every code is
 * answered the callback gets the emojis found, or the error when none was.
 */
public class EmojiDownloader2 {
    public final List<Emoji> found = new ArrayList<>();
    public int answered;
    public Exception error;

    public void download(final List<String> codes, final EmojiListCallback callback) {
        for (String code : codes) {
            new EmojiInfoFetcher().fetch(code, new BaseResponseListener<EmojiData>() {
                @Override
                public void onData(EmojiData data, long expiresIn) {
                    answer(data.toEmoji(), null, codes.size(), callback);
                }

                @Override
                public void onError(int code, String message) {
                    answer(null, new Exception("Emoji lookup failed: " + code + " " + message), codes.size(), callback);
                }
            });
        }
    }

    /**
     * total is codes.size(), passed with each answer. For example, three codes with one found and
     * two failed give onSuccess with the one emoji; only when every code fails does onError fire.
     */
    public synchronized void answer(Emoji emoji, Exception e, int total, EmojiListCallback callback) {
        if (emoji != null) {
            found.add(emoji);
        } else {
            // Only the latest error is kept; each new failure overwrites the one before.
            error = e;
        }
        if (++answered == total) {
            if (found.isEmpty() && error != null) {
                callback.onError(error);
            } else {
                callback.onSuccess(found);
            }
        }
    }
}
