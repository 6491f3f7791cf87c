/*
 * A nested Gson shape: interface and socket each hold an android entry, and its domainAddr is the
 * address. Any level may be null.
 */
package com.umbrella.im.xxcore.bean

/** New server addresses the server sends with error 1000500. */
class ServerAddressBean {
    var `interface`: Platforms? = null
    var socket: Platforms? = null

    class Platforms {
        var android: Address? = null
    }

    class Address {
        var domainAddr: String? = null
    }
}
