/*
 * Amounts are nullable strings, and receiveList holds one Receive for each share taken. status and
 * received default to 0 and false, so an unset reply reads as shares left and none taken by the
 * caller.
 */
package com.umbrella.im.xianxin.bean

/** A red packet and who took how much of it. */
class RedPacketDetailBean {
    var rpktNo: String? = null
    var sendId: String? = null
    var headUrl: String? = null
    var remarkName: String? = null
    var rpktType: Int = 0
    var rpktContent: String? = null
    var amount: String? = null
    var rpktCount: Int = 0
    /** 0 shares left, 1 all taken, 2 expired. */
    var status: Int = 0
    /** Whether the caller took a share. */
    var received: Boolean = false
    var receiveList: List<Receive>? = null

    /** One share taken. */
    class Receive {
        var userId: String? = null
        var name: String? = null
        var headUrl: String? = null
        var amount: String? = null
        var receiveTime: Long = 0
    }
}
