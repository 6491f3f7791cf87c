/*
 * Holds one string, empty rather than null until a reply fills it.
 */
package com.umbrella.im.xianxin.bean

/** The auth info string that starts an Alipay authorization. */
class AliPayAuthData {
    var infostr: String = ""
}
