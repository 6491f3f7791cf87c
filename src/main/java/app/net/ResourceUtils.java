package app.net;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.lang.reflect.Field;

public class ResourceUtils {
    /**
     * Falls back to the field Colors.DEFAULT_COLOR_<CATEGORY>, for example "wireless" becomes
     * DEFAULT_COLOR_WIRELESS. A missing field returns 0 and an inaccessible one returns
     * Color.BLACK. A null category throws.
     */
    public static int getColorByName(String category) {
        try {
            String upperCategory = category.toUpperCase();
            String fieldName = "DEFAULT_COLOR_" + upperCategory;
            Field color;

            color = Colors.class.getDeclaredField(fieldName);
            int defaultColor = color.getInt(null);

            // Only the field name is upper-cased; the color resource is looked up under the
            // category exactly as given.
            String colorResourceName = category;
            return getColorOrDefault(colorResourceName, defaultColor);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return Color.BLACK;
        }
        return 0;
    }


    /**
     * @param resourceName The name of the resource, without its type prefix, ie. 'wireless' or 'in_app_update'.
     * @param defaultColor The default color value.
     * @return The resource value associated with the given resource name, or the
     * provided default color.
     */
    public static int getColorOrDefault(String resourceName, int defaultColor) {
        // Every lookup uses the context held by EmojiManager, which must be set before any of
        // these methods is called.
        Context context = EmojiManager.getInstance().getContext();
        int resId;
        try {
            resId = ResourceLookup.getId(context, "color", resourceName);
            return context.getResources().getColor(resId);
        } catch (ClassNotFoundException | Resources.NotFoundException e) {
            StatsLogger.log("Color \"" + resourceName + "\" was not found among resources. Using default value.");
        }

        return defaultColor;
    }

    /**
     * Loads a drawable by its resource id (API 21+).
     *
     * @param resourceId   The id of the drawable resource.
     *
     * @return The resource drawable associated with the given resource id.
     */
    public static Drawable getDrawable3(Context context,int resourceId) {
        return context.getDrawable(resourceId);
    }

    public static Drawable getDrawableOrDefault(String resourceName, Drawable defaultDrawable) {
        Context context = EmojiManager.getInstance().getContext();
        int resId;
        try {
            resId = ResourceLookup.getId(context, "drawable", resourceName);
            Drawable dr;
            // Context.getDrawable(int) exists only from API 21, so older devices use the Resources
            // call instead.
            if (Build.VERSION.SDK_INT >= 21) {
                dr = getDrawable3(context, resId);
            } else {
                dr = getLegacyDrawable(context, resId);
            }
            return dr;
        } catch (Resources.NotFoundException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return defaultDrawable;
    }

    /**
     * For android pre-Lollipop.
     */
    @SuppressWarnings("deprecation")
    public static Drawable getLegacyDrawable(Context context, int resId) {
        return context.getResources().getDrawable(resId);
    }

    /**
     * Gets a dimension that was either defined in the app's dimension resources.
     *
     * @param dimenName    The name of the dimension, without its type prefix, ie.
     *                     'horizontal_margin' or 'in_app_update_margin'.
     * @param defaultDimen The default dimension value.
     * @return The final dimen value.
     */
    public static int getDimensionOrDefault(String dimenName, final int defaultDimen) {
        Context context = EmojiManager.getInstance().getContext();
        int resId;
        try {
            resId = ResourceLookup.getId(context, "dimen", dimenName);
            // The resource is converted to whole pixels, but the default is returned as given, so
            // callers pass it in pixels.
            return context.getResources().getDimensionPixelSize(resId);
        } catch (ClassNotFoundException | Resources.NotFoundException e) {
            StatsLogger.log("Dimension \"" + dimenName + "\" was not found among resources. Using default value.");
        }
        return defaultDimen;
    }

    public static String getString3(String name,
                                   String defaultString, Object...formatArgs) {
        Context context = EmojiManager.getInstance().getContext();
        int resId;
        try {

            // For "English", only name + "_en" is tried, for example "title" becomes "title_en".
            // If that resource is missing, the default is used, not the unsuffixed name.
            if ("English".equals(ApiConfig.getHostUrl())) {
                resId = ResourceLookup.getId(context, "string", name + "_en");
            } else {
                resId = ResourceLookup.getId(context, "string", name);
            }
            return context.getResources().getString(resId, formatArgs);
        } catch (ClassNotFoundException | Resources.NotFoundException e) {
            StatsLogger.log("String \"" + name + "\" was not found among resources. Using default value.");
        }

        // The default string is formatted with the same arguments, using the configuration's
        // locale.
        return String.format(context.getResources().getConfiguration().locale, defaultString, formatArgs);
    }
}
