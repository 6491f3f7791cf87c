/*
 * Builds an EmojiItem from the object under the key. An absent key returns null without trying,
 * and any exception while reading is printed and also turns into null.
 */
package app.net;

import org.json.JSONObject;

/**
 * Reads the EmojiItem under a key; null when it is missing or can't be read.
 */
public class EmojiItemParser implements JsonParser<EmojiItem> {
    @Override
    public EmojiItem parse(JSONObject json, String key) {
        if (json.has(key)) {
            try {
                return new EmojiItem(json.getJSONObject(key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
