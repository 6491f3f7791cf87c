/*
 * Creates a filled rectangle drawable with its own radius for each corner. The radii are converted
 * with ScreenUtils.sizeConverter, and the color resource is resolved through ResourceUtil.
 */
package app.net;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorRes;

public final class RoundRectDrawables {

    public static Drawable createRoundRectDrawable(@ColorRes int color, float leftTopRadius, float rightTopRadius,
                                                   float leftBottomRadius, float rightBottomRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(ResourceUtil.getColor(color));
        // setCornerRadii takes four x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so rightBottomRadius is placed before leftBottomRadius here. Equal x and y
        // values give circular corners; for example, a top-left radius of 8 fills the first two
        // slots with toPx(8).
        gradientDrawable.setCornerRadii(new float[]{
                ScreenUtils.sizeConverter.toPx(leftTopRadius), ScreenUtils.sizeConverter.toPx(leftTopRadius),
                ScreenUtils.sizeConverter.toPx(rightTopRadius), ScreenUtils.sizeConverter.toPx(rightTopRadius),
                ScreenUtils.sizeConverter.toPx(rightBottomRadius), ScreenUtils.sizeConverter.toPx(rightBottomRadius),
                ScreenUtils.sizeConverter.toPx(leftBottomRadius), ScreenUtils.sizeConverter.toPx(leftBottomRadius)
        });
        return gradientDrawable;
    }
}
