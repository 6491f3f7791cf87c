/*
 * Converts one JSON field to an Integer and returns null instead of throwing.
 */
package app.net;

import org.json.JSONObject;

/**
 * Reads an int field; null when it is missing, JSON null or no number.
 */
public class IntegerParser implements JsonParser<Integer> {
    @Override
    public Integer parse(JSONObject json, String key) {
        if (!json.has(key) || json.isNull(key)) {
            return null;
        }
        // getInt also takes numeric text such as "42"; anything else throws and yields null.
        try {
            return json.getInt(key);
        } catch (Exception e) {
            return null;
        }
    }
}
