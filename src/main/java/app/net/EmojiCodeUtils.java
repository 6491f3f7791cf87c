/*
 * Both readers walk the array in order and test each pair's second element with the same flag
 * check. parseEmojiCodes collects only the emoji texts, while parseText rebuilds the whole
 * message. They differ on a bad entry: parseEmojiCodes uses getJSONArray and throws, while
 * parseText skips the entry.
 */
package app.net;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a message's emoji array: [text, flag] pairs, where flag "1" (small emoji) or "2" (big
 * emoji) makes the text an emoji code and any other flag plain text.
 */
public class EmojiCodeUtils {

    /** Null when no pair is an emoji: the text then shows as it is (EmojiTextView.loadEmoji). */
    public static List<String> parseEmojiCodes(JSONArray pairs) throws JSONException {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < pairs.length(); i++) {
            JSONArray pair = pairs.getJSONArray(i);
            if (isEmoji(pair)) {
                codes.add(pair.getString(0));
            }
        }
        // For example, [["hi ","0"],["smile","1"]] gives ["smile"]. An array with only text, or an
        // empty array, gives null rather than an empty list.
        return codes.isEmpty() ? null : codes;
    }

    /**
     * The message as text, each emoji code in brackets: [["hi ","0"],["smile","1"]] gives
     * "hi [smile]". An entry that is no pair is skipped.
     */
    public static String parseText(JSONArray pairs) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < pairs.length(); i++) {
            JSONArray pair = pairs.optJSONArray(i);
            if (pair != null) {
                String part = pair.optString(0);
                text.append(isEmoji(pair) ? "[" + part + "]" : part);
            }
        }
        return text.toString();
    }

    private static boolean isEmoji(JSONArray pair) {
        // A missing flag matches neither value, so a one-element pair counts as text.
        String flag = pair.optString(1);
        return "1".equals(flag) || "2".equals(flag);
    }
}
