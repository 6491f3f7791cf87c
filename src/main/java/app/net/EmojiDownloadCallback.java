/*
 * Rebuilds the view's content as a mixed list once the download ends. It walks the view's JSON
 * pairs in order and takes the next emoji from the result for each emoji-flagged pair, so the
 * emojis must arrive in the same order as the codes. Either outcome is posted to the view's own
 * handler as message 112, with the list or null as obj, and the view applies it on that handler's
 * thread.
 */
package app.net;

import android.os.Message;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.widget.EmojiTextView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the emojis of an EmojiTextView's codes and hands the view its items, one per pair of
 * its content (the Emoji for an emoji pair, the text otherwise), or none when the download failed
 * (the view then shows its fail icons). Results for a text the view no longer shows are dropped.
 */
public class EmojiDownloadCallback implements EmojiListCallback {
    public final EmojiTextView view;
    public final String text;

    public EmojiDownloadCallback(EmojiTextView view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public void onSuccess(List<Emoji> emojis) {
        EmojiTextView.EmojiContent content = EmojiTextView.getContentOf(view);
        // Compares the text captured when the request was made with the view's current text; a
        // view that now shows other text discards the result.
        if (!android.text.TextUtils.equals(EmojiTextView.EmojiContent.getTextOf(content), text)) {
            return;
        }
        List<Object> items = new ArrayList<>();
        JSONArray pairs = content.getJsonData();
        int next = 0;
        for (int i = 0; i < pairs.length(); i++) {
            JSONArray pair = pairs.optJSONArray(i);
            String flag = pair == null ? null : pair.optString(1);
            // When fewer emojis come back than there are emoji pairs, the remaining pairs fall
            // back to their code text. For example, two emoji pairs and one emoji give [emoji,
            // "code2"].
            if (("1".equals(flag) || "2".equals(flag)) && next < emojis.size()) {
                items.add(emojis.get(next++));
            } else {
                // An entry that is not an array becomes an empty string, so the items still match
                // the pairs one to one.
                items.add(pair == null ? "" : pair.optString(0));
            }
        }
        send(items);
    }

    @Override
    public void onError(Throwable e) {
        send(null);
    }

    private void send(List<Object> items) {
        Message msg = EmojiTextView.createMessageOf(view, 112);
        msg.obj = items;
        EmojiTextView.getHandlerOf(view).sendMessage(msg);
    }
}
