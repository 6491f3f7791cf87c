/*
 * The one id is nullable and stays null until a reply sets it.
 */
package com.umbrella.im.xianxin.bean

/** The Alipay account bound to the wallet. */
class AliPayBindInfo {
    var alipayUserId: String? = null
}
