/*
 * Callback taking a ready resource plus an ImageTarget through which the view and its drawable can
 * be read or replaced.
 */
package app.net;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

public interface ResourceListener<R> {
    boolean onResourceReady(R resource, ImageTarget target);

     interface ImageTarget {
        void setDrawable(Drawable drawable);
        View getView();
        @Nullable
        Drawable getDrawable();
    }
}
