package com.umbrella.im.im_core.socket

/**
 * The minimum of the IM socket client that the login path calls; the socket itself comes with
 * the im_core package's own issue. It keeps the token provider and whether it should be connected.
 */
class SocketManager private constructor() {
    interface InfoProvider {
        fun getRegistrationId(): String
        fun getToken(): String
        fun getChannel(): String
    }

    var tokenProvider: InfoProvider? = null
        private set
    var connected = false
        private set

    fun setTokenProvider(provider: InfoProvider) {
        tokenProvider = provider
    }

    fun connect(force: Boolean) {
        connected = tokenProvider != null
    }

    fun disconnect() {
        connected = false
    }

    companion object {
        @JvmStatic
        val instance: SocketManager by lazy { SocketManager() }
    }
}
