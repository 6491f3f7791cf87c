/*
 * Mutable holder for one row about a group handed to another user: the ids of the group, the
 * transfer and the users, some display text, and a state that reads 0 until set.
 */
package com.umbrella.im.db.table


/**
 * Row of the `GroupTransInfo` table; the column names are those the DaoImpls read and write.
 */
class GroupTransInfo {
    var id: Long? = null
    var groupId: String? = null
    var headUrl: String? = null
    var remarkName: String? = null
    var title: String? = null
    var transferId: String? = null
    var transUserId: String? = null
    var userId: String? = null
    var content: String? = null
    var msgString: String? = null
    var state: Int = 0
}
