/*
 * status defaults to 0, so an order reads as unpaid until it is set. The address may be null.
 */
package com.umbrella.im.xianxin.bean

/** An order's detail: the goods, the amount, the address it goes to, and status 1 once paid. */
class OrderDetail {
    var orderNo: String? = null
    var productName: String? = null
    var amount: String? = null
    var status: Int = 0
    var address: StoreAddress? = null
}
