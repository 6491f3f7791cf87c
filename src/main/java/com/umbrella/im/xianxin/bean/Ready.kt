/*
 * Every field is nullable, so a section missing from the reply stays null, which is not the same
 * as an empty list. Only group is a mutable list, so callers can change it in place.
 */
package com.umbrella.im.xianxin.bean

import com.umbrella.im.db.table.ConversationIn
import com.umbrella.im.db.table.FriendInfo
import com.umbrella.im.db.table.Group
import com.umbrella.im.db.table.GroupMember
import com.umbrella.im.xxcore.bean.ActiveWallet

/** What the server sends after a login: the user's data changed since time. */
class Ready {
    var group: MutableList<Group>? = null
    var friends: List<FriendInfo>? = null
    var groupMemberList: List<GroupMember>? = null
    var topList: List<ConversationIn>? = null
    var walletShowed: List<ActiveWallet>? = null
    var alipayCodeStatus: Boolean? = null
    var time: Long? = null
}
