/*
 * The order number is nullable and stays null until a reply sets it.
 */
package com.umbrella.im.xianxin.bean

/** An order of goods, by its number. */
class GoodsOrder {
    var orderNo: String? = null
}
