/*
 * Non-string values come back in their string form through optString, so 5 reads as "5".
 */
package app.net;

import org.json.JSONObject;

/**
 * Reads a string field; null when it is missing or JSON null.
 */
public class StringFieldParser implements JsonParser<String> {
    @Override
    public String parse(JSONObject json, String key) {
        return json.has(key) && !json.isNull(key) ? json.optString(key) : null;
    }
}
