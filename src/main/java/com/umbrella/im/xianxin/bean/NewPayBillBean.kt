/*
 * type and walletType default to 0, and the amount carries its sign inside the string.
 */
package com.umbrella.im.xianxin.bean

/** A line of the wallet's bills: its BillType type, WalletEnum walletType, signed amount, time. */
class NewPayBillBean {
    var type: Int = 0
    var walletType: Int = 0
    var amount: String? = null
    var createTime: Long = 0
}
