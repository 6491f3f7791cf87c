/*
 * Converts between px, dp and sp using the display metrics of the given context. The scaled
 * variants shrink the dp value by 4% before converting.
 */
package app.net;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Converting between px and dp
 */
public final class ScreenUtil {

    /**
     * Divides by density, so 300 px at density 2.0 gives 150 dp.
     */
    public static float pxToDp(final Context context, final int px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return px / scale;
    }

    public static int getScreenWidth(final Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Rounds to the nearest pixel, for example 10.5 dp at density 1.5 gives 15.75 and then 16.
     */
    public static int dpToPx(final Context context, final float dp) {
        return Math.round(dpToPxFloat(context, dp));
    }

    /**
     * The array must have at least two slots; width goes to index 0 and height to index 1.
     */
    public static void getScreenSize(final Context context, final int[] widthAndHeight) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        widthAndHeight[0] = metrics.widthPixels;
        widthAndHeight[1] = metrics.heightPixels;
    }

    public static int scaledDpToPx(final Context context, final float dp) {
        // 100 dp becomes 96 dp first, which at density 2.0 gives 192 px.
        final float factor = 0.96f;
        return dpToPx(context, dp * factor);
    }

    public static float dpToPxFloat(final Context context, final float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float scaledDpToPxFloat(final Context context, final float dp) {
        final float factor = 0.96f;
        return dpToPxFloat(context, dp * factor);
    }

    /**
     * Uses the scaled density, so the result also follows the user's font size setting.
     */
    public static float spToPx(final Context context, final float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

}
