/*
 * Caches the channel that ChannelReader returns. An empty or null cache triggers a new read, and
 * isHuawei compares the channel with "huawei".
 */
package app.net

import android.content.Context

object ChannelUtil {

    private var cachedChannel: String? = ""

    /**
     * 获取当前 APK 的渠道号。
     */
    fun getChannel(context: Context): String {
        if (cachedChannel.isNullOrEmpty()) {
            cachedChannel = ChannelReader.readChannel(context.applicationContext)
        }
        return cachedChannel!!
    }

    /**
     * 当前渠道是否为华为渠道
     */
    fun isHuawei(context: Context): Boolean {
        return getChannel(context) == "huawei"
    }
}
