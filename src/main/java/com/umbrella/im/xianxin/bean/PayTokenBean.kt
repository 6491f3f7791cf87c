/*
 * The token and the order number are both nullable and null until set.
 */
package com.umbrella.im.xianxin.bean

/** The token of a pay order at the wallet gateway. */
class PayTokenBean {
    var token: String? = null
    var orderNo: String? = null
}
