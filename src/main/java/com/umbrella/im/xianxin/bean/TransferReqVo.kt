/*
 * The number and the amount are nullable strings, null until set.
 */
package com.umbrella.im.xianxin.bean

/** A transfer just sent: its number and amount. */
class TransferReqVo {
    var tranNo: String? = null
    var amount: String? = null
}
