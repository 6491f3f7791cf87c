/*
 * IntegerParser and LongFieldParser return null instead of throwing.
 */
package app.net;

import org.json.JSONObject;

/**
 * Reads the value under a key of a JSON object into a model.
 */
public interface JsonParser<T> {
    T parse(JSONObject json, String key);
}
