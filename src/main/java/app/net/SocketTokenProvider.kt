/*
 * Supplies the socket connection with the push registration id, the access token and the channel.
 * A null config gives an empty token.
 */
package app.net

import cn.jpush.android.api.JPushInterface
import com.umbrella.im.im_core.socket.SocketManager
import com.umbrella.im.xianxin.App

class SocketTokenProvider(val config: UserInfo?) : SocketManager.InfoProvider {
    override fun getRegistrationId() = JPushInterface.getRegistrationID(App.getInstance())

    override fun getToken(): String {
        return config?.accessTokenValue ?: ""
    }

    override fun getChannel(): String {
        return ChannelConfig.getChannel()
    }

}
