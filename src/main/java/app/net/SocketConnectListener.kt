/*
 * Callback for each SocketConnectEvent about the socket connection.
 */
package app.net

import com.umbrella.im.im_core.constant.SocketConnectEvent

interface SocketConnectListener {
    fun onSocketConnectEvent(event: SocketConnectEvent)
}
