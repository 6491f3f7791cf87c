/*
 * The constants carry no data, and nothing here reads their order.
 */
package com.umbrella.im.xxcore.constant

/** What NetworkStateCallback reports: connected, on Wi-Fi or mobile data, an error, or lost. */
enum class NetWorkType {
    CONNECT,
    WIFI,
    MOBILE,
    ERROR,
    DISCONNECT
}
