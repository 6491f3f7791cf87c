/*
 * Resolves emoji names to Emoji objects. loadEmojis parses each name into a token and looks up
 * each distinct token in EmojiRepository. It keeps matches whose stored image file exists on disk
 * and downloads the rest through EmojiDownloader2 with an EmojiLoadCallback. buildEmojiList then
 * rebuilds the list in the original order with duplicates, using placeholder Emoji that carry only
 * the code for unresolved tokens.
 */
package app.net;

import android.text.TextUtils;

import com.ixdetec.bqmmsdk.bean.Emoji;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class EmojiLoader {

    /**
     * Untyped entry point that delegates straight to buildEmojiList.
     */
    public static List matchEmojis(List names, List emojis) {
        return buildEmojiList(names, emojis);
    }

    public static void fetchEmojis(List<String> tokens, EmojiListCallback listener) {
        // The listener is wrapped in a DownloadCallbackAdapter before the download starts.
        EmojiListCallback callback = new DownloadCallbackAdapter(listener);
        EmojiDownloader2 service = new EmojiDownloader2();
        service.download(tokens, callback);
    }

    public static void loadEmojis(List<String> names, EmojiListCallback callback) {
        // Empty input returns without ever calling the callback.
        if (names.size() == 0) {
            return;
        }
        ArrayList<String> origins = new ArrayList<>(names.size());
        for (String name :
                names) {
            SessionToken token = SessionToken.parse(name);
            origins.add(token.token);
        }
        // we wanna remove duplication name here

        EmojiRepository store = EmojiRepository.getInstance();
        // The HashSet drops duplicates and order; the order is restored later from origins in
        // buildEmojiList.
        List<String> distinct = new ArrayList<>(new HashSet<>(origins));
        List<String> needDownload = new ArrayList<String>();
        List<Emoji> toReturn = new ArrayList<Emoji>();
        for (int i = 0; i < distinct.size(); i++) {
            String name = distinct.get(i);
            List<Emoji> emojis = store.findEmojisByCode(name);
            // Only the first stored match is checked; a match whose image path is empty, or whose
            // file is missing, is queued for download again.
            if (emojis != null && emojis.size() > 0) {
                String path = emojis.get(0).getPathofImage();
                if (!TextUtils.isEmpty(path)) {
                    File pic = new File(path);
                    if (pic.exists()) {
                        toReturn.add(emojis.get(0));
                        continue;
                    }
                }
                needDownload.add(name);
            } else {
                needDownload.add(name);
            }
        }
        // When every distinct token was cached, the callback runs synchronously on the calling
        // thread.
        if (toReturn.size() == distinct.size()) {
            List<Emoji> emojis = buildEmojiList(origins, toReturn);
            callback.onSuccess(emojis);
        } else {
            // The cached emojis and the full token list go to the download callback so it can
            // merge them with the downloaded ones.
            EmojiLoadCallback dc = new EmojiLoadCallback(toReturn, callback, origins);
            fetchEmojis(needDownload , dc);
        }
    }

    /**
     * Example: origins [a, b, a] with downloaded [a] give [a, placeholder b, a]; the first
     * downloaded emoji with a matching code wins.
     */
    public static List<Emoji> buildEmojiList(
            List<String> origins, List<Emoji> downloaded) {
        List<Emoji> full = new ArrayList<Emoji>();
        for (String name : origins) {
            boolean found = false;
            for (Emoji e : downloaded) {
                if (TextUtils.equals(e.getEmoCode(), name)) {
                    full.add(e);
                    found = true;
                    break;
                }
            }
            if (!found) {
                Emoji temp = new Emoji();
                temp.setEmoCode(name);
                full.add(temp);
            }
        }
        return full;
    }
}
