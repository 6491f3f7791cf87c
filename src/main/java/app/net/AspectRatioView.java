/*
 * Sizes a view from the proportions of its GIF background when the parent fixes at most one
 * dimension. Mode 1073741824 is MeasureSpec.EXACTLY and Integer.MIN_VALUE is MeasureSpec.AT_MOST.
 * Any other background, or both dimensions exact, falls through to the default View measuring.
 */
package app.net;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class AspectRatioView extends View {
    public AspectRatioView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int i, int i2) {
        int mode = MeasureSpec.getMode(i);
        int mode2 = MeasureSpec.getMode(i2);
        int size = MeasureSpec.getSize(i);
        int size2 = MeasureSpec.getSize(i2);
        boolean z;
        if (mode == 1073741824) {
            z = true;
        } else {
            z = false;
        }
        boolean z2;
        if (mode2 == 1073741824) {
            z2 = true;
        } else {
            z2 = false;
        }
        boolean widthAtMost = mode == Integer.MIN_VALUE;
        boolean heightAtMost = mode2 == Integer.MIN_VALUE;
        Drawable background = getBackground();
        if (background != null && (background instanceof GifImageDrawable)) {
            GifImageDrawable gifImageDrawable = (GifImageDrawable) background;
            if (!z || !z2) {
                int intrinsicWidth = gifImageDrawable.getIntrinsicWidth();
                int intrinsicHeight = gifImageDrawable.getIntrinsicHeight();
                int height;
                int width;
                // Example: an exact width of 300 with a 200x100 drawable gives a height of 150,
                // computed in float and truncated by the cast. A 100x400 drawable would give 1200,
                // which is cut to 600.
                if (z) {
                    // Height follows the drawable's aspect ratio, capped at twice the width
                    int scaledHeight = (int) ((float) size * intrinsicHeight / intrinsicWidth);
                    int maxHeight = size * 2;
                    height = scaledHeight > maxHeight ? maxHeight : scaledHeight;
                    width = size;
                } else if (z2) {
                    // Width follows the drawable's aspect ratio, capped at 1.7 times the height
                    width = (int) ((float) size2 * intrinsicWidth / intrinsicHeight);
                    // Example: an exact height of 100 with a 400x100 drawable gives a width of
                    // 400, which is limited to 170.
                    double maxWidth = size2 * 1.7;
                    if (width > maxWidth) {
                        width = (int) maxWidth;
                    }
                    height = size2;
                } else {
                    // When neither side is exact, the intrinsic sizes are treated as dp values and
                    // converted to pixels.
                    width = ScreenUtil.dpToPx(getContext(), (float) intrinsicWidth);
                    height = ScreenUtil.dpToPx(getContext(), (float) intrinsicHeight);
                }
                // Only an AT_MOST side is clipped to the size on offer; every other side keeps the
                // value computed above.
                setMeasuredDimension(!widthAtMost || width <= size ? width : size, !heightAtMost || height <= size2 ? height : size2);
                return;
            }
        }
        super.onMeasure(i, i2);
    }
}
