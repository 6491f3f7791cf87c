/*
 * type and groupMemberRecordTime default to 0, and the text fields may be null.
 */
package com.umbrella.im.xianxin.bean

/** How a member came into a group: who invited them, how (type) and when. */
class GroupMemberRecord {
    var userId: String? = null
    var invitePeopleName: String? = null
    var type: Int = 0
    var invitePeopleUrl: String? = null
    var groupMemberRecordTime: Long = 0
}
