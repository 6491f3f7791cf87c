/*
 * id defaults to empty, and the price is a Double that starts at 0.0.
 */
package com.umbrella.im.xianxin.bean

/** A gift one may send on the square, at its price. */
class SquareGiftBean {
    var id: String = ""
    var giftName: String? = null
    var amount: Double = 0.0
}
