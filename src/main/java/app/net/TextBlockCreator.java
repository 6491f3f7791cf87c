/*
 * Missing keys, non-object values and values TextBlock's constructor rejects all give null,
 * printing the failure's stack trace.
 */
package app.net;

import org.json.JSONObject;

/**
 * Reads the TextBlock under a key; null when it is missing or can't be read.
 */
public class TextBlockCreator implements JsonParser<TextBlock> {
    @Override
    public TextBlock parse(JSONObject json, String key) {
        if (json.has(key)) {
            try {
                return new TextBlock(json.getJSONObject(key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
