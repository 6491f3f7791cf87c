/*
 * Reads the object stored under a key into an AppConfig2, returning null when the key is missing,
 * isn't an object or the constructor throws; the failure is only printed.
 */
package app.net;

import org.json.JSONObject;

public class JsonValueParser extends JsonParser3<AppConfig2> {

    @Override
    public AppConfig2 parse(JSONObject json, String key) {
        return parseJsonObject(json, key);
    }

    public AppConfig2 parseJsonObject(JSONObject obj, String name) {
        AppConfig2 vector = null;
        try {
            JSONObject jVector = obj.getJSONObject(name);
            if (jVector != null) {
                vector = new AppConfig2(jVector);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vector;
    }
}
