/*
 * Both fields are nullable, and the amount is kept as text, not a number.
 */
package com.umbrella.im.xianxin.bean

/** A recharge order the gateway pays: its number and amount. */
class NewAliPayBean {
    var orderNo: String? = null
    var amount: String? = null
}
