/*
 * amount defaults to empty and the ints default to 0. rpktContent and limitUser are vals with a
 * null initialiser, so Kotlin code cannot assign them and only reflection can fill them.
 */
package com.umbrella.im.xianxin.bean

/** A red packet of a chat that is not all taken yet; amount is what is left of it. */
class UnCollectedRedPacketBean {
    var rpktNo: String? = null
    var sendId: String? = null
    var sendName: String? = null
    var sendHeadUrl: String? = null
    var rpktType: Int = 0
    val rpktContent: String? = null
    val limitUser: List<LimitUser>? = null
    var walletType: Int = 0
    var sendTime: Long = 0
    var targetType: Int = 0
    var targetId: String? = null
    var amount: String = ""

    /** A user an exclusive packet is for. */
    class LimitUser {
        var remarkName: String = ""
    }
}
