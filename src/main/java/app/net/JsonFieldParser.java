/*
 * Unlike JsonParser, parse may throw, which leaves failure handling to the caller.
 */
package app.net;

import org.json.JSONObject;

/**
 * Reads one field of a JSON object into a value.
 */
public interface JsonFieldParser<T> {
    T parse(JSONObject json, String key) throws Exception;
}
