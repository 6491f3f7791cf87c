package app.net;

import org.json.JSONObject;

/**
 * JsonParser implementation that extracts a nested JSON object by key and
 * deserializes it into an EmojiItem2. Returns null if the key is absent
 * or if JSON parsing fails.
 */
public final class NestedJsonParser implements JsonParser {
    @Override
    public Object parse(JSONObject source, String key) {
        return parseNested(source, key);
    }

    /**
     * has() is also true for a JSON null value; getJSONObject then throws, and null is returned
     * after the stack trace.
     */
    public EmojiItem2 parseNested(JSONObject source, String key) {
        if (source.has(key)) {
            try {
                return new EmojiItem2(source.getJSONObject(key));
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        return null;
    }
}
