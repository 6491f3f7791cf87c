package app.net;

import org.json.JSONObject;

/**
 * Reads the value under a key of a JSON object into a model; null when it is missing or wrong.
 */
public abstract class JsonParser2<T> {
    public abstract T parse(JSONObject parent, String key);
}
