/*
 * A plain holder whose id and bind flag stay null until set.
 */
package com.umbrella.im.xxcore.bean

/** A wallet the user has opened. */
class ActiveWallet {
    var walletId: Int? = null
    var bind: Boolean? = null
}
