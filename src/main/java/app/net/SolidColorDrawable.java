/*
 * Abstract Drawable base that keeps one anti-aliased fill Paint, starting as opaque grey. Color,
 * alpha and color filter changes go to that Paint for use by subclass drawing.
 */
package app.net;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public abstract class SolidColorDrawable extends Drawable {
    public Paint paint;

    public SolidColorDrawable() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xFFAAAAAA);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    /**
     * Reported as translucent whatever the color, so callers never assume the drawable hides what
     * lies beneath it.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
