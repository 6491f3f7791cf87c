/*
 * Mutable holder for one friend row, plus two values worked out from it. name takes the remark
 * unless it is null or empty, then nickName, then the empty string, so it never returns null.
 * firstUpperCaseToShow uses the stored letter when one is set, and otherwise derives one from name
 * on every read.
 */
package com.umbrella.im.db.table


/**
 * Row of the `FriendInfo` table; the column names are those the DaoImpls read and write.
 */
class FriendInfo {
    var l_id: Long? = null
    var friendId: String? = null
    var nickName: String? = null
    /**
     * An empty remark counts as none: a remark of "" with nickName "Ann" gives the name "Ann".
     */
    var remark: String? = null
    var headUrl: String? = null
    var bgurl: String? = null
    var sex: Int = 0
    var sign: String? = null
    var birthday: String? = null
    var address: String? = null
    var province: String? = null
    var city: String? = null
    var area: String? = null
    var mobile: String? = null
    var blackState: Int = 0
    var friendState: Int = 0
    var friendScreenshotSwitch: Int = 0
    var receiveTip: Int = 0
    var updateTime: String? = null
    var createTime: String? = null
    var firstUpperCase: Char? = null
    var pinYin: String? = null
    var isStart: Boolean = false
    var del: Int = 0
    var topState: Int = 0
    var isActive: Boolean = false
    var expand: String? = null

    /** The name shown for the friend: the user's remark, else the friend's nickname. */
    val name: String
        get() = remark.takeIf { !it.isNullOrEmpty() } ?: nickName ?: ""

    /** The letter the contacts list files the friend under. */
    val firstUpperCaseToShow: Char
        get() = firstUpperCase ?: app.net.getFirstLetter(name)
}
