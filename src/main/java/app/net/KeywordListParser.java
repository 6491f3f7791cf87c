/*
 * Parses the array under a key into a list of strings, kept in array order.
 */
package app.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the array of keyword strings under a key.
 */
public class KeywordListParser extends JsonParser3<List<String>> {
    @Override
    public List<String> parse(JSONObject json, String key) {
        try {
            JSONArray array = json.getJSONArray(key);
            List<String> keywords = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                keywords.add(array.getString(i));
            }
            return keywords;
        } catch (JSONException e) {
            // A missing key, or a value that is not an array, ends here: the exception is printed
            // and the result is null, not an empty list.
            e.printStackTrace();
            return null;
        }
    }
}
