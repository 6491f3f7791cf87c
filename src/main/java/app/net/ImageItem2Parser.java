/*
 * Parses the nested object under a key into an ImageItem2, printing and swallowing any failure.
 */
package app.net;

import org.json.JSONObject;

/**
 * Reads the ImageItem2 under a key; null when it is missing or can't be read.
 */
public class ImageItem2Parser implements JsonParser<ImageItem2> {
    @Override
    public ImageItem2 parse(JSONObject json, String key) {
        // The has check returns null for an absent key without raising an exception.
        if (json.has(key)) {
            try {
                return new ImageItem2(json.getJSONObject(key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
