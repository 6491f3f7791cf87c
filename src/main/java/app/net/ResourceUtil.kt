/*
 * Each call goes through App.getContext(), so the application's resources are used, never an
 * activity's.
 */
package app.net

import android.content.res.Resources
import com.umbrella.im.xianxin.App

/** The app's resources, for code without a context at hand. */
object ResourceUtil {
    @JvmStatic
    fun getResources(): Resources = App.getContext().resources

    @JvmStatic
    fun getString(id: Int): String = getResources().getString(id)

    @JvmStatic
    fun getFormatString(id: Int, vararg args: Any?): String = getResources().getString(id, *args)

    /**
     * The null theme leaves theme attributes unresolved.
     */
    @JvmStatic
    fun getColor(id: Int): Int = getResources().getColor(id, null)
}
