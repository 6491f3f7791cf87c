/*
 * Maps a socket connection event to a three-state flag: false for a connect, true for a
 * disconnect, error, timeout or reconnect, and null for an echo.
 */
package app.net

import com.umbrella.im.im_core.constant.SocketConnectEvent

object SocketEventMapper {
    @JvmStatic
    fun mapToFlag(e: SocketConnectEvent): Boolean? {
        return when (e) {
            SocketConnectEvent.CONNECT -> false
            SocketConnectEvent.DISCONNECT,
            SocketConnectEvent.CONNECT_ERROR,
            SocketConnectEvent.CONNECT_TIMEOUT,
            SocketConnectEvent.RECONNECT -> true

            SocketConnectEvent.ECHO -> null

            else -> false
        }
    }
}
