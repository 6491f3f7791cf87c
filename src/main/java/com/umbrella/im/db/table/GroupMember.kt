/*
 * Mutable holder for one member row of a group. CacheModel keeps these under the key
 * groupId/memberId, so both ids must be set for reloadMembers to cache a member. name is open so
 * GroupMemberOut can put the friend remark first.
 */
package com.umbrella.im.db.table


/**
 * Row of the `GroupMember` table; the column names are those the DaoImpls read and write.
 */
open class GroupMember {
    var l_id: Long? = null
    var groupId: String? = null
    var memberId: String? = null
    var nickName: String? = null
    var headUrl: String? = null
    var role: Int = 0
    var inviterUserId: String? = null
    var inviterUserName: String? = null
    var inviteType: Int = 0
    var inviteHead: String? = null
    var inviteTime: Long? = null
    var joinTime: String? = null
    /**
     * An empty markName counts as none: a markName of "" with nickName "Bo" gives the name "Bo",
     * and with both null, name is null.
     */
    var markName: String? = null
    var showGroupNickName: Int = 0
    var muteStatus: Int = 0
    var silenceTime: String? = null
    var sex: Int = 0
    var showExclusiveRedpacket: Int? = null
    var prohibitedRedpacket: Int = 0
    var signature: String? = null
    var firstUpperCase: Char? = null
    var pinYin: String? = null
    var isActive: Boolean = false
    var del: Int = 0
    var expand: String? = null

    /** The name shown for this member: the markName given to it, else its nickname. */
    open val name: String?
        get() = if (markName.isNullOrEmpty()) nickName else markName
}
