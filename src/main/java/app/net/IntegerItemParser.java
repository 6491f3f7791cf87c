/*
 * Turns one element of a JSON array into a colour int and never throws.
 */
package app.net;

import android.graphics.Color;

import org.json.JSONArray;

/**
 * Reads a colour of a JSON array: a number, or a "#RRGGBB" / "#AARRGGBB" text; null when neither.
 */
public class IntegerItemParser implements JsonItemParser<Integer> {
    @Override
    public Integer parse(JSONArray array, int index) {
        Object value = array.opt(index);
        // Numbers pass through intValue, so a colour stored as the number 4278190335 (0xFF0000FF)
        // arrives as the ARGB int -16776961.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // Color.parseColor throws IllegalArgumentException for text it does not know, and that
            // ends as null, like any value that is neither a number nor text.
            return value instanceof String ? Color.parseColor((String) value) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
