/*
 * Extends a member row with the remark a friend was given and a picker tick; isChecked is not a
 * column and starts false. name skips empty values: friendRemark "", markName null and nickName
 * "Bo" give "Bo".
 */
package com.umbrella.im.db.table

/**
 * A GroupMember row joined with FriendInfo: friendRemark is the user's remark for a member who is
 * a friend.
 */
class GroupMemberOut : GroupMember() {
    var friendRemark: String? = null

    /** Chosen in a member picker. */
    var isChecked: Boolean = false

    /** The name shown: the friend's remark, else the nickname in the group, else the user's nickname. */
    override val name: String?
        get() = listOf(friendRemark, markName, nickName).firstOrNull { !it.isNullOrEmpty() }

    /**
     * Falls back to '#' when no letter is stored, and works nothing out from name.
     */
    val firstUpperCaseToShow: Char
        get() = firstUpperCase ?: '#'
}
