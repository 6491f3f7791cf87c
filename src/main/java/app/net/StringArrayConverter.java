/*
 * Copies a JSONArray into a String array of the same length. JSON null entries stay null, and an
 * entry whose read throws is logged and left null, so the result never shrinks.
 */
package app.net;

import org.json.JSONArray;

public final class StringArrayConverter implements ArrayConverter {
    public StringArrayConverter() {
    }

    @Override
    public Object[] convert(JSONArray array) {
        return toStringArray(array);
    }

    public String[] toStringArray(JSONArray array) {
        int length = array.length();
        String[] result = new String[length];
        for (int i = 0; i < length; ++i) {
            try {
                if (!array.isNull(i)) {
                    result[i] = array.getString(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
