/*
 * A base class that adds a parse of an array element next to the keyed one. Subclasses that read
 * only keyed fields keep the default, which returns null.
 */
package app.net;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A parser of the object under a key, usable wherever a JsonParser is; the parsers of list items
 * (JsonListRequest) also read an array's element.
 */
public abstract class JsonParser3<T> implements JsonParser<T> {
    @Override
    public abstract T parse(JSONObject json, String key);

    /** The item at index; a parser that reads no lists has none. */
    public T parse(JSONArray array, int index) {
        return null;
    }
}
