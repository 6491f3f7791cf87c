/*
 * Collects items into one JSONArray: add converts JsonProvider items with asJson, and put converts
 * JsonConvertible items with toJson.
 */
package app.net;

import org.json.JSONArray;

/**
 * Wraps a JSONArray of models that JsonBuilder.putWrapper puts under a key.
 */
public class JsonArray {
    public final JSONArray json = new JSONArray();

    public void add(JsonProvider item) {
        json.put(item.asJson());
    }

    public void put(JsonConvertible item) {
        json.put(item.toJson());
    }
}
