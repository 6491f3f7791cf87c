/*
 * Converts a field to a Long, with Long.MIN_VALUE as the failure marker passed to optLong.
 */
package app.net;

import org.json.JSONObject;

/**
 * Reads a long field; null when it is missing, JSON null or no number.
 */
public class LongFieldParser implements JsonParser<Long> {
    @Override
    public Long parse(JSONObject json, String key) {
        if (!json.has(key) || json.isNull(key)) {
            return null;
        }
        // optLong returns the marker when the value is not numeric, for example "abc", and the
        // marker then maps to null.
        long value = json.optLong(key, Long.MIN_VALUE);
        return value == Long.MIN_VALUE ? null : value;
    }
}
