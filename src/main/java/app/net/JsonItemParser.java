/*
 * Turns the element at one index of a JSON array into a typed item.
 */
package app.net;

import org.json.JSONArray;

public interface JsonItemParser<T> {
    T parse(JSONArray array, int index);
}
