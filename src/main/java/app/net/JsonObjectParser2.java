package app.net;

import org.json.JSONObject;

public final class JsonObjectParser2 implements JsonParser {
    /** Reads an JSON object. */
    @Override
    public Object parse(JSONObject input, String name) {
        return readObject(input, name);
    }

    /**
     * Reads embedded JSON object from the input JSON object by given field name.
     *
     * @param data The input JSON object.
     * @param name The field name to read.
     *
     * @return The embedded JSON object wrapped in an ImageItem,
     * or {@code null} if it is missing or could not be read.
     */
    public ImageItem readObject(JSONObject data, String name) {
        // A missing field gives null without throwing. A JSON null or non-object value throws, is
        // caught, and also gives null.
        if (data.has(name)) {
            try {
                JSONObject container = data.getJSONObject(name);
                return new ImageItem(container);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
