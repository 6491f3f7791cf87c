/*
 * Colours a screen's status bar from a named colour resource at creation.
 */
package app.net;

import android.app.Activity;
import android.os.Build;

/**
 * Prepares a sticker store screen's window when it is created: its status bar takes the colour of
 * the store's title bar.
 */
public final class ActivityHelper {

    public static void setup(Activity activity) {
        // setStatusBarColor exists only from API 21, so older devices keep their bar unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(ResourceUtils.getColorOrDefault("bqmm_titlebar_bg", 0xff2e2e2e));
        }
    }
}
