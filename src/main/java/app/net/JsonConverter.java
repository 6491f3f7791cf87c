/*
 * Wraps JSON in JsonModel objects, taken either from a named child object or from an array item;
 * on failure each method prints the stack trace and returns null.
 */
package app.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonConverter extends JsonParser3<JsonModel> {
    @Override
    public JsonModel parse(JSONObject jSONObject, String str) {
        return parseObject(jSONObject, str);
    }

    @Override
    public JsonModel parse(JSONArray jSONArray, int i) {
        return parseArrayItem(jSONArray, i);
    }

    public JsonModel parseArrayItem(JSONArray jSONArray, int i) {
        // Only JSONException is caught here, so unlike parseObject, other exceptions from the
        // JsonModel constructor reach the caller.
        try {
            return new JsonModel(jSONArray.getJSONObject(i));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public JsonModel parseObject(JSONObject jSONObject, String str) {
        try {
            return new JsonModel(jSONObject.getJSONObject(str));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
