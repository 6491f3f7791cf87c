/*
 * Builds a JSONObject by putting keyed values, models and arrays into an owned object exposed as
 * json. Every put method skips a null key and, where the value is an object or array, a null
 * value. Any exception from the JSON work is printed, not thrown. The copy constructor round-trips
 * the given object through its string form, so later puts leave the caller's object untouched.
 */
package app.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {
    public final JSONObject json;

    public JsonBuilder(JSONObject json) {
        JSONObject copy;
        if (json != null) {
            try {
                // Serializing and reparsing yields an independent copy; if reparsing fails, the
                // builder starts from an empty object.
                copy = new JSONObject(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                copy = new JSONObject();
            }
        } else {
            copy = new JSONObject();
        }
        this.json = copy;
    }

    public JsonBuilder() {
        json = new JSONObject();
    }

    /**
     * Returns null instead of throwing when the text does not parse as a JSON object.
     */
    public static JSONObject parse(String jsonString) {
        try {
            return new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stores the JSONArray held in the wrapper's json field under the key.
     */
    public void putWrapper(String key, JsonArray ja) {
        if (key != null && ja != null) {
            try {
                json.put(key, ja.json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void putInt(String key, int value) {
        if (key != null) {
            try {
                json.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void putModel(String key, JsonConvertible model) {
        if (key != null && model != null) {
            try {
                json.put(key, model.toJson());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void putModelArray(String key, JsonConvertible[] array) {
        if (key != null && array != null) {
            try {
                JSONArray ja = new JSONArray();
                for (JsonConvertible item : array) {
                    // Null entries are skipped, so the result can be shorter than the input; for
                    // example, {a, null, b} yields a two-element array.
                    if (item == null) continue;
                    ja.put(item.toJson());
                }
                json.put(key, ja);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public <T> void put(String key, T value) {
        if (key != null && value != null) {
            try {
                // Unlike the model methods, the value is stored as given, with no conversion
                // through toJson.
                json.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public <T> void putArray(String key, T[] array) {
        if (key != null && array != null) {
            try {
                JSONArray ja = new JSONArray();
                for (T item : array) {
                    // Unlike putModelArray, elements are added as they are, so null elements are
                    // kept rather than skipped.
                    ja.put(item);
                }
                json.put(key, ja);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
