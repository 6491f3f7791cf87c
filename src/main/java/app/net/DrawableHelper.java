/*
 * Builds Drawables for views in code. One method decodes an asset image into a BitmapDrawable, and
 * the rest assemble StateListDrawables from GradientDrawable shapes. A StateListDrawable uses the
 * first entry whose state set matches the view, so the builders add disabled or highlighted states
 * before the general enabled state. The delete and reload backgrounds differ only in corner radius
 * and in the color resource name used for their one-pixel border.
 */
package app.net;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import java.io.IOException;
import java.io.InputStream;

public class DrawableHelper {

    /**
     * Opens the named file from the app's assets and decodes it. If opening or decoding throws
     * IOException, the trace is printed and the drawable wraps whatever bitmap was decoded before
     * the failure, which may be none.
     */
    public static Drawable loadAssetDrawable(String name, Context context) {
        AssetManager assetManager = context.getResources().getAssets();
        Bitmap bitmap = null;
        try {
            InputStream inputStream = assetManager.open(name);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        return bitmapDrawable;
    }

    public static StateListDrawable createDeleteButtonBackground() {

        // The corner radius is 8 passed through ScreenUtils.dpToPx, unlike the fixed 5 used by the
        // reload and rounded selectors.
        int radius = ScreenUtils.dpToPx(8.0F);

        GradientDrawable defaultShape = new GradientDrawable();
        defaultShape.setColor(0);
        defaultShape.setCornerRadius(radius);

        GradientDrawable pressedShape = new GradientDrawable();
        // The pressed/focused shape has no corner radius and fills with an ARGB color whose 0x66
        // alpha keeps it partly transparent.
        pressedShape.setColor(0x6633b5e5);

        GradientDrawable disableShape = new GradientDrawable();
        disableShape.setColor(0);
        disableShape.setCornerRadius(radius);

        // Only the two transparent shapes get a 1px border. Its color comes from the named color
        // resource, falling back to 0xffbcbcbc when that resource is absent.
        defaultShape.setStroke(1, ResourceUtils.getColorOrDefault("bqmm_delete_button_border_color", 0xffbcbcbc));
        disableShape.setStroke(1, ResourceUtils.getColorOrDefault("bqmm_delete_button_border_color", 0xffbcbcbc));
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Order matters here. A disabled view matches this entry first and gets defaultShape
        // despite its name. An enabled view that is focused or pressed matches the next two
        // entries before it reaches the final enabled entry, which uses disableShape.
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, defaultShape);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, pressedShape);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedShape);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, disableShape);
        return stateListDrawable;
    }

    public static StateListDrawable createCheckableBackground(Context context) {
        StateListDrawable background = new StateListDrawable();

        // White fill for the plain enabled state; the TOP_BOTTOM gradient has identical start and
        // end colors, so it draws flat.
        GradientDrawable gradientDrawableNormal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffffffff, 0xffffffff});

        // Checked, focused, selected and pressed each get their own flat light-gray gradient. All
        // of them come before enabled, so an enabled but checked view shows gray rather than
        // white.
        background.addState(new int[]{android.R.attr.state_checked}, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffefefef, 0xffefefef}));
        background.addState(new int[]{android.R.attr.state_focused}, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffefefef, 0xffefefef}));
        background.addState(new int[]{android.R.attr.state_selected}, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffefefef, 0xffefefef}));
        background.addState(new int[]{android.R.attr.state_pressed}, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffefefef, 0xffefefef}));
        background.addState(new int[]{android.R.attr.state_enabled}, gradientDrawableNormal);

        return background;
    }

    /**
     * Uses the same state order as the delete background, but with no border and no rounded
     * corners. Both the enabled and disabled states are fully transparent (color 0), and only
     * focus or press shows the translucent fill.
     */
    public static StateListDrawable createPressedOverlayBackground(Context context) {
        GradientDrawable defaultShape = new GradientDrawable();
        defaultShape.setColor(0);

        GradientDrawable pressedShape = new GradientDrawable();
        pressedShape.setColor(0x6633b5e5);

        GradientDrawable disableShape = new GradientDrawable();
        disableShape.setColor(0);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, defaultShape);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, pressedShape);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedShape);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, disableShape);
        return stateListDrawable;
    }

    public static StateListDrawable createRoundedSelector(Context context) {

        GradientDrawable defaultShape = new GradientDrawable();
        defaultShape.setColor(0);
        defaultShape.setCornerRadius(5);

        GradientDrawable pressedShape = new GradientDrawable();
        pressedShape.setColor(0x66bcbcbc);

        GradientDrawable disableShape = new GradientDrawable();
        disableShape.setColor(0);
        disableShape.setCornerRadius(5);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // Only these four states get an entry, and all of them use the same translucent gray
        // shape; a view in none of them matches no entry.
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, pressedShape);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedShape);
        stateListDrawable.addState(new int[]{android.R.attr.state_long_pressable}, pressedShape);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, pressedShape);
        return stateListDrawable;
    }

    /**
     * Same structure as createDeleteButtonBackground, but with a fixed 5px corner radius and the
     * reload border color resource.
     */
    public static StateListDrawable createReloadButtonBackground (Context context) {

        GradientDrawable defaultShape = new GradientDrawable();
        defaultShape.setColor(0);
        defaultShape.setCornerRadius(5);

        GradientDrawable pressedShape = new GradientDrawable();
        pressedShape.setColor(0x6633b5e5);

        GradientDrawable disableShape = new GradientDrawable();
        disableShape.setColor(0);
        disableShape.setCornerRadius(5);

        defaultShape.setStroke(1, ResourceUtils.getColorOrDefault("bqmm_reload_button_border_color", 0xffbcbcbc));
        disableShape.setStroke(1, ResourceUtils.getColorOrDefault("bqmm_reload_button_border_color", 0xffbcbcbc));
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, defaultShape);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, pressedShape);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedShape);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, disableShape);
        return stateListDrawable;
    }


}
