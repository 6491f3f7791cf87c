/*
 * Two static helpers that pass straight through to View.setBackground and Resources.getDrawable.
 * Neither checks its arguments, so a null view or an unknown id fails inside the platform call.
 */
package app.net;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Sets a view's background, and gets a drawable by its resource id.
 */
public class ViewUtil {
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static Drawable progressDrawable(Context context, int resId) {
        return context.getResources().getDrawable(resId);
    }
}
