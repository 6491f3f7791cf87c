/*
 * Reads the JSON object stored under key and wraps it in a JsonResult. A missing key or a
 * non-object value prints the exception and yields null.
 */
package app.net;

import org.json.JSONObject;

public class JsonObjectParser extends JsonParser3 {
    @Override
    public Object parse(JSONObject jsonObject, String key) {
        return parseJsonObject(jsonObject, key);
    }

    public JsonResult parseJsonObject(JSONObject jsonObject, String key) {
        try {
            return new JsonResult(jsonObject.getJSONObject(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
