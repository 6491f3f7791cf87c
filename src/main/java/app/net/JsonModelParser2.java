/*
 * Adapts the generic parser to JsonModel. It reads a nested object from an array index or an
 * object key and hands it to JsonModel.fromJson.
 */
package app.net;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonModelParser2 extends JsonParser3<JsonModel> {
    @Override
    public JsonModel parse(JSONArray array, int index) {
        return parseArrayItem(array, index);
    }

    public JsonModel parseArrayItem(JSONArray array, int index) {
        // optJSONObject gives null for a missing index or a non-object value, so in those cases
        // fromJson receives null.
        return JsonModel.fromJson(array.optJSONObject(index));
    }

    @Override
    public JsonModel parse(JSONObject object, String key) {
        return parseObject(object, key);
    }

    public JsonModel parseObject(JSONObject object, String key) {
        return JsonModel.fromJson(object.optJSONObject(key));
    }
}
