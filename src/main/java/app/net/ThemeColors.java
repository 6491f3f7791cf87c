/*
 * Holds three colors read once from resource ids in StoreResources and shares them through a
 * static instance, which init() creates and replaces; getInstance() returns null until init() has
 * run.
 */
package app.net;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;

public class ThemeColors {
    public static ThemeColors instance;
    public final int accentColor;
    public final int primaryColor;
    public final int secondaryColor;

    public ThemeColors(Context context) {
        this.primaryColor = ThemeColors.readColor(context, StoreResources.getInstance().tipBackgroundColor, 0xFFCBCBCB);
        this.secondaryColor = ThemeColors.readColor(context, StoreResources.getInstance().tipTextColor1, Color.WHITE);
        this.accentColor = ThemeColors.readColor(context, StoreResources.getInstance().tipTextColor2, 0xFFFF0066);
    }

    public static int readColor(Context context, int n, int n2) {
        try {
            // Context.getColor needs API 23, so older releases use Resources.getColor; a bad id
            // throws, and the fallback the constructor passed is returned instead.
            return Build.VERSION.SDK_INT >= 23 ? context.getColor(n) : context.getResources().getColor(n);
        } catch (Exception e) {
            e.printStackTrace();
            return n2;
        }
    }

    public static ThemeColors getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance = new ThemeColors(context);
    }
}
