/*
 * Carries no codes, so only the constant names and their order tell the states apart.
 */
package com.umbrella.im.im_core.constant

/**
 * The IM socket's connection states; ECHO is the server's answer to the login.
 */
enum class SocketConnectEvent {
    CONNECT, RECONNECT, CONNECT_ERROR, CONNECT_TIMEOUT, DISCONNECT, ECHO
}
