/*
 * Builds an EmoticonPackage from the JSON object under a key; optJSONObject yields null when the
 * key is absent or not an object, and that null goes to the constructor.
 */
package app.net;

import org.json.JSONObject;

public class JsonObjectParser3 extends JsonParser3<EmoticonPackage> {
    @Override
    public EmoticonPackage parse(JSONObject jsonObject, String key) {
        return parseObject(jsonObject, key);
    }

    public EmoticonPackage parseObject(JSONObject jsonObject, String key) {
        return new EmoticonPackage(jsonObject.optJSONObject(key));
    }
}
