package com.umbrella.im.db.table

/**
 * A GroupMember row joined with FriendInfo: friendRemark is the user's remark for a member who is
 * a friend.
 */
class GroupMemberOut : GroupMember() {
    var friendRemark: String? = null

    /** Chosen in a member picker. */
    var isChecked: Boolean = false

    val firstUpperCaseToShow: Char
        get() = firstUpperCase ?: '#'
}
