/*
 * Has a single method, so a lambda can serve as a converter.
 */
package app.net;

import org.json.JSONArray;

/**
 * Turns a JSON array into a typed array.
 */
public interface ArrayConverter<T> {
    T[] convert(JSONArray array);
}
