/*
 * Helpers for screens drawn under the status bar: one sets the window flags for that, the other
 * reads the bar's height.
 */
package com.umbrella.im.xxcore.util

import android.app.Activity
import android.view.View
import android.view.WindowManager

object StatusBarUtil {
    /** Lays the window out under a transparent status bar. */
    @JvmStatic
    fun setFullscreen(activity: Activity) {
        val window = activity.window
        // The translucent flag would draw the system's dim bar. Clearing it and enabling system
        // bar backgrounds lets statusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = android.graphics.Color.TRANSPARENT
    }

    @JvmStatic
    fun getStatusBarHeight(activity: Activity): Int {
        // Looks up the platform's own dimen by name; the result is 0 when the system has no such
        // resource.
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }
}
