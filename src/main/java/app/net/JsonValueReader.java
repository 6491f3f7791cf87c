/*
 * Reads a value from an org.json object or array as a string. It returns null when the key or
 * index is absent or holds JSON null, and both parse overrides delegate to these readers.
 */
package app.net;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonValueReader extends JsonParser3 {

    @Override
    public Object parse(JSONObject obj, String key) {
        return getString(obj, key);
    }

    @Override
    public Object parse(JSONArray dataArray, int index) {
        return getString(dataArray, index);
    }

    public String getString(JSONArray obj, int k) {
        if (obj.length() > k && !obj.isNull(k)) {
            return obj.optString(k);
        }
        return null;
    }

    public String getString(JSONObject obj, String key) {
        if (obj.has(key) && !obj.isNull(key)) {
            return obj.optString(key);
        }
        return null;
    }

}
