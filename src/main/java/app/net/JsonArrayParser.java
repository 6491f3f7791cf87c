/*
 * Turns a JSONArray into a typed array; implementations define the mapping.
 */
package app.net;

import org.json.JSONArray;

public interface JsonArrayParser<T> {
    T[] parseArray(JSONArray jsonArray);
}
