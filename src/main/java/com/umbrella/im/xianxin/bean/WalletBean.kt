/*
 * Holds one wallet of the wallet list. The private id, balance and open flag are read only through
 * getters, and getBalance turns a null balance into an empty string.
 */
package com.umbrella.im.xianxin.bean

/** A wallet of the user's wallet list: its WalletEnum id, name, icon, balance, whether it is open. */
class WalletBean {
    var walletName: String? = null
    var icon: String = ""
    /** 1 for the wallet chosen by default. */
    var isSelected: Int = 0
    private var walletId: Int = 0
    private var balance: String? = null
    private var itOpen: Boolean = false

    fun getWalletId(): Int = walletId

    fun getBalance(): String = balance ?: ""

    fun getItOpen(): Boolean = itOpen
}
