package app.net;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonModelParser2 extends JsonParser3 {
    @Override
    public Object fromArray(JSONArray array, int index) {
        return parseArrayItem(array, index);
    }

    public JsonModel parseArrayItem(JSONArray array, int index) {
        return JsonModel.fromJson(array.optJSONObject(index));
    }

    @Override
    public Object fromObject(JSONObject object, String key) {
        return parseObject(object, key);
    }

    public JsonModel parseObject(JSONObject object, String key) {
        return JsonModel.fromJson(object.optJSONObject(key));
    }
}
