/*
 * count defaults to 0, and the total is a nullable string.
 */
package com.umbrella.im.xianxin.bean

/** The total amount and count of red packets sent or received. */
class TotalAmountBean {
    var totalAmount: String? = null
    var count: Int = 0
}
