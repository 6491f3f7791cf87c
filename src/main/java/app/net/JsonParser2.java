/*
 * Unlike JsonParser, it takes the whole object and no key.
 */
package app.net;

import org.json.JSONObject;

/**
 * Builds a model from a whole JSON object.
 */
public interface JsonParser2<T> {
    T parse(JSONObject json);
}
