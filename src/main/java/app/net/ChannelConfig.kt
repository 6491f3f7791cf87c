/*
 * Reads the channel name from the app's own manifest meta-data on every call; nothing is cached.
 */
package app.net

import android.content.pm.PackageManager
import com.umbrella.im.xianxin.App

/** The distribution channel, from the manifest's CHANNEL meta-data (empty when unset). */
object ChannelConfig {
    @JvmStatic
    fun getChannel(): String {
        val app = App.getContext()
        val info = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
        // metaData is null when the application declares no meta-data at all, which is why the
        // safe call is needed.
        return info.metaData?.getString("CHANNEL") ?: ""
    }
}
