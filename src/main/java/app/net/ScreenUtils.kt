/*
 * Reads screen sizes and converts dp and sp to pixels, using the application context's current
 * display metrics. Every function is callable from Java as a static. screenWidth and dpToPx only
 * forward to getScreenWidth and dp2px.
 */
package app.net

import android.util.TypedValue
import com.umbrella.im.xianxin.App

/** Screen size and unit conversions, from the app's display metrics. */
object ScreenUtils {
    /**
     * This is a getter, so each call re-reads the metrics rather than keeping the first ones.
     */
    private val metrics
        get() = App.getContext().resources.displayMetrics

    @JvmStatic
    fun getScreenWidth(): Int = metrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = metrics.heightPixels

    @JvmStatic
    fun screenWidth(): Int = getScreenWidth()

    @JvmStatic
    fun getStatusBarHeight(): Int {
        val resources = App.getContext().resources
        // The platform's status bar dimension is looked up by name, and an id of 0 means it was
        // not found.
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun dp2px(dp: Float): Int = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics) + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(dp: Float): Int = dp2px(dp)

    @JvmStatic
    fun spToPx(sp: Float): Int = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics) + 0.5f).toInt()

    @JvmField
    val sizeConverter = SizeConverter()

    /** dp to pixels, as a Float. */
    class SizeConverter {
        fun toPx(dp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics)
    }
}
