/*
 * Switches the app to new server and socket addresses. It stores both in ServerConfig,
 * re-initialises Net with the stored server URL and the custom Gson, and updates
 * ApiConfig.baseUrl. It then logs the user out. gson() builds a Gson with adapters for the message
 * target and message type enums.
 */
package app.net

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.umbrella.im.db.constant.MessageTypeEnum
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.xianxin.App
import com.umbrella.im.xxcore.http.Net

class NetConfigImpl : AddressUpdateHandler {
    override fun updateServerUrls(newServerUrl: String, newSocketUrl: String) {
        ServerConfig.getInstance().setUrls(newServerUrl, newSocketUrl)
        Net.getInstance().init(ServerConfig.getInstance().getServerUrl(), gson())
        ApiConfig.baseUrl = newServerUrl
        HttpClient.logout(App.getContext())
    }

    companion object {
        fun gson(): Gson = GsonBuilder()
            .registerTypeAdapter(MsgTargetTypeEnum::class.java, MsgTargetTypeAdapter())
            .registerTypeAdapter(MessageTypeEnum::class.java, MessageTypeAdapter()).create()
    }
}
