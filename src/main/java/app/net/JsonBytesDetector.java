/*
 * Checks whether a value, or anything nested in it, is a Java byte[]. containsBytes walks
 * JSONArray elements and JSONObject values depth-first and stops at the first byte array found;
 * hasBytes only delegates to it.
 */
package app.net;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBytesDetector {
    public static final Logger logger = Logger.getLogger(JsonBytesDetector.class.getName());

    public static boolean containsBytes(Object data) {
        // Null and any type other than byte[], JSONArray or JSONObject give false.
        if (data == null) return false;
        if (data instanceof byte[]) return true;

        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            for (int i = 0, length = array.length(); i < length; i++) {
                try {
                    // JSON nulls in the array become Java null, so they count as holding no bytes.
                    Object element = array.isNull(i) ? null : array.get(i);
                    if (containsBytes(element)) {
                        return true;
                    }

                } catch (JSONException e) {
                    logger.log(Level.WARNING, "An error occured while retrieving data from JSONArray", e);
                    // A read error ends the whole check with false, even if later elements hold
                    // bytes.
                    return false;
                }
            }

        } else if (data instanceof JSONObject) {
            JSONObject object = (JSONObject) data;
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    // JSONObject.NULL is neither a byte[] nor a container, so such a value yields
                    // false.
                    Object value = object.get(key);
                    if (containsBytes(value)) {
                        return true;
                    }

                } catch (JSONException e) {
                    logger.log(Level.WARNING, "An error occured while retrieving data from JSONObject", e);
                    return false;
                }
            }
        }

        return false;
    }

    public static boolean hasBytes(Object data) {
        // Determine whether the specified JSON object contains
        // any Java byte array data structures.
        return containsBytes(data);
    }
}
