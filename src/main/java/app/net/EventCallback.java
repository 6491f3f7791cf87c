/*
 * The style the GIF search reads when it builds its search bar and hot-keyword chips. EventLogger
 * holds one, and it starts as DefaultEventCallback.
 */
package app.net;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * The GIF search's style (SdkFacade.setRequestHandler): its search bar's hint, icons and text, and
 * its hot keywords' fill, pressed and stroke colours and corners.
 */
public interface EventCallback {
    String getHintText();

    int getHintColor();

    /** Null for no icon. */
    Drawable getLeftIcon();

    Drawable getRightIcon();

    int getTextColor();

    Typeface getTypeface();

    int getFillColor();

    int getPressedColor();

    int getStrokeColor();

    float getCornerRadius();
}
