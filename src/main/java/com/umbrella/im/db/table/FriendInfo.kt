package com.umbrella.im.db.table

/** A friend of the user (the minimum the login path needs; see DBClient). */
class FriendInfo {
    var friendId: Long = 0
    var nickName: String? = null
}
