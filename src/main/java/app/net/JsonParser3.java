package app.net;

import org.json.JSONObject;

/**
 * A parser of the object under a key, usable wherever a JsonParser is.
 */
public abstract class JsonParser3<T> implements JsonParser<T> {
    @Override
    public abstract T parse(JSONObject json, String key);
}
