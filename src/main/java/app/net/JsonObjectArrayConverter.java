/*
 * Builds a Promotion array the same length as the JSON array; each object is parsed by a Promotion
 * constructor that receives this converter.
 */
package app.net;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads an array of promotions; an item that is not an object stays null.
 */
public class JsonObjectArrayConverter implements JsonArrayParser<Promotion> {
    @Override
    public Promotion[] parseArray(JSONArray jsonArray) {
        Promotion[] promotions = new Promotion[jsonArray.length()];
        for (int i = 0; i < promotions.length; i++) {
            // optJSONObject gives null for anything that is not an object, so [{}, 5] yields one
            // Promotion and one null slot.
            JSONObject json = jsonArray.optJSONObject(i);
            if (json != null) {
                promotions[i] = new Promotion(json, this);
            }
        }
        return promotions;
    }
}
