package app.net;

import android.graphics.drawable.Drawable;

/** Interface for objects that provide a drawable to display. */
public interface DrawableProvider {
    /**
     * Returns the drawable to show for the given state value.
     */
    public Drawable getDrawable (int state);
}
