/*
 * The rate and the fee are nullable strings, kept as text rather than numbers.
 */
package com.umbrella.im.xianxin.bean

/** The fee of a recharge or withdrawal: the rate (percent) and the fee of the amount asked. */
class PayRateBean {
    var rate: String? = null
    var fee: String? = null
}
