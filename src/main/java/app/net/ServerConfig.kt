/*
 * A single shared instance, reached through getInstance, keeps the server address; it is empty
 * until setUrls runs. setUrls also hands the socket address to SocketManager's instance.
 */
package app.net

import com.umbrella.im.im_core.socket.SocketManager

/** The addresses of the server and of the IM server (SocketManager's), as the server last gave them. */
class ServerConfig private constructor() {
    private var serverUrl = ""

    fun setUrls(serverUrl: String, socketUrl: String) {
        this.serverUrl = serverUrl
        SocketManager.instance.url = socketUrl
    }

    fun getServerUrl(): String = serverUrl

    companion object {
        private val config = ServerConfig()

        @JvmStatic
        fun getInstance(): ServerConfig = config
    }
}
