/*
 * Returns fixed values for every EventCallback getter and keeps no state, so the getters can be
 * called in any order and always give the same hint, colours, typeface, fill and stroke, no icons
 * and a corner radius of 15.
 */
package app.net;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * The GIF search's style while the app sets none: grey hint and strokes, dark text, light keys.
 */
public class DefaultEventCallback implements EventCallback {
    @Override
    public String getHintText() {
        return "搜索GIF";
    }

    @Override
    public int getHintColor() {
        // Colours are ARGB ints, and the 0xFF top byte makes each one fully opaque.
        return 0xFF999999;
    }

    @Override
    public Drawable getLeftIcon() {
        return null;
    }

    @Override
    public Drawable getRightIcon() {
        return null;
    }

    @Override
    public int getTextColor() {
        return 0xFF333333;
    }

    @Override
    public Typeface getTypeface() {
        return Typeface.DEFAULT;
    }

    @Override
    public int getFillColor() {
        return 0xFFF5F5F5;
    }

    @Override
    public int getPressedColor() {
        return 0xFFE0E0E0;
    }

    @Override
    public int getStrokeColor() {
        return 0xFFDDDDDD;
    }

    @Override
    public float getCornerRadius() {
        // The 15 is returned as a float with no unit conversion made here.
        return 15f;
    }
}
