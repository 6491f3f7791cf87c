/*
 * orderNo defaults to empty, while the amount is a nullable string.
 */
package com.umbrella.im.xianxin.bean

/** The order made for a goods bought, to be paid: its number and amount. */
class PurchaseOrder {
    var orderNo: String = ""
    var amount: String? = null
}
