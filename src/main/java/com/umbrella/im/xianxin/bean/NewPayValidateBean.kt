/*
 * The order id is nullable and stays null until a reply sets it.
 */
package com.umbrella.im.xianxin.bean

/** A wallet order that waits for its SMS code (bank card binding, recharge, red packet). */
class NewPayValidateBean {
    var orderId: String? = null
}
