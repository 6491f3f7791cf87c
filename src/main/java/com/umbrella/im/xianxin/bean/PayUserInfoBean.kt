/*
 * walletType defaults to 0, and the balance is a nullable string.
 */
package com.umbrella.im.xianxin.bean

/** The user's account in a wallet: its balance. */
class PayUserInfoBean {
    var walletType: Int = 0
    var balance: String? = null
}
