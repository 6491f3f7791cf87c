/*
 * Draws a filled arrow pointing down that spans the drawable bounds, using the paint inherited
 * from SolidColorDrawable. The outline path is rebuilt only when the bounds size changes and is
 * reused otherwise.
 */
package app.net;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.NonNull;

public class ArrowDrawable extends SolidColorDrawable {
    /**
     * Size the current path was built for; both start at zero, so the first draw with a non-empty
     * size builds it.
     */
    public int cachedWidth = 0;
    public int cachedHeight = 0;
    public Path path = new Path();

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();

        if(cachedWidth != width || cachedHeight != height) {
            final float FACTOR_1 = 0.70710677f;//1/sqrt(2)
            // The size is the only cache key; e.g. width 225 gives a = 30 (shaft width), b ≈ 21.2
            // (inset of the inner edges) and c ≈ 42.4, so the shaft ends about 57.4 above the
            // bottom tip.
            int arrowWidth = width *   30 / 225;
            float a = arrowWidth;
            float b = a * FACTOR_1;
            float c = a / FACTOR_1;

            path.reset();
            path.moveTo(width / 2.f, height);// Bottom
            path.lineTo(0, height / 2.f);// Left
            path.lineTo(b, height / 2.f - b);// Inner Left
            path.lineTo(width / 2.f - a / 2f, height - c - a / 2f);// Shaft Left
            path.lineTo(width / 2.f - a / 2f, 0);// Shaft Up
            path.lineTo(width / 2.f + a / 2f, 0);// Shaft Up

            path.lineTo(width / 2.f + a / 2f, height - c - a / 2f);// Shaft Right
            path.lineTo(width - b, height / 2.f - b);// Inner Right
            path.lineTo(width, height / 2.f);// Right

            path.close();
            cachedWidth = width;
            cachedHeight = height;
        }

        canvas.drawPath(path, paint);
    }
}
