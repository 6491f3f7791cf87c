/*
 * The card number is private and has only a getter, so callers can read it but cannot set it.
 */
package com.umbrella.im.xianxin.bean

/** A bank card bound to the wallet. */
class BankCard {
    private var cardNo: String? = null

    fun getCardNo(): String? = cardNo
}
