/*
 * Mutable holder for one request row: the sender's fields, the group's fields and a type code.
 * createTime is a Long that reads 0 until set, and isPassState starts false.
 */
package com.umbrella.im.db.table


/**
 * Row of the `NewFriendInfo` table; the column names are those the DaoImpls read and write.
 */
class NewFriendInfo {
    var id: Long? = null
    var newFriendId: String? = null
    var newFriendUrl: String? = null
    var newFriendName: String? = null
    var newContent: String? = null
    var createTime: Long = 0
    var isPassState: Boolean = false
    var groupUrl: String? = null
    var groupId: String? = null
    var groupName: String? = null
    var type: Int = 0
}
