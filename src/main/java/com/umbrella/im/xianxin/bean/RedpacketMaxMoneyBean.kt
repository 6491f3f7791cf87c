/*
 * maxAmount defaults to the string "0", so an unset limit reads as zero.
 */
package com.umbrella.im.xianxin.bean

/** The largest amount a red packet may hold. */
class RedpacketMaxMoneyBean {
    var maxAmount: String = "0"
}
