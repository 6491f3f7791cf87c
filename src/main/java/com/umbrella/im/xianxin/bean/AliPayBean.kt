/*
 * Both fields are nullable and stay null until a reply sets them.
 */
package com.umbrella.im.xianxin.bean

/** An Alipay order: the order string for the Alipay SDK, DES3-encrypted. */
class AliPayBean {
    var orderNo: String? = null
    var orderInfoEncryption: String? = null
}
