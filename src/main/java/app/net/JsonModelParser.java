/*
 * Turns one element of a JSON array, or one keyed field of a JSON object, into an EmoticonPack,
 * yielding null when that element or field cannot be read as an object.
 */
package app.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsonParser2 variant whose two hooks are thin delegation helpers.
 * Both methods merely forward to parseArrayItem / parseObjectField.
 */
public class JsonModelParser extends JsonParser3<EmoticonPack> {

    @Override
    public EmoticonPack parse(JSONObject source, String key) {
        return parseObjectField(source, key);
    }

    @Override
    public EmoticonPack parse(JSONArray source, int index) {
        return parseArrayItem(source, index);
    }

    public EmoticonPack parseArrayItem(JSONArray source, int index) {
        try {
            // getJSONObject throws JSONException for an index out of range or a non-object value;
            // only JSONException is caught, printed and mapped to null, so callers must allow
            // null.
            return EmoticonPack.fromJson(source.getJSONObject(index));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public EmoticonPack parseObjectField(JSONObject source, String key) {
        try {
            return EmoticonPack.fromJson(source.getJSONObject(key));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
