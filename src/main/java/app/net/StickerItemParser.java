/*
 * A missing key gives null, as does a value that isn't an object or that StickerItem's constructor
 * rejects; the failure's stack trace is printed.
 */
package app.net;

import org.json.JSONObject;

/**
 * Reads the StickerItem under a key; null when it is missing or can't be read.
 */
public class StickerItemParser implements JsonParser<StickerItem> {
    @Override
    public StickerItem parse(JSONObject json, String key) {
        if (json.has(key)) {
            try {
                return new StickerItem(json.getJSONObject(key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
