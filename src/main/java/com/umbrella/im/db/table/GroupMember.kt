package com.umbrella.im.db.table

/** A member of a group (the minimum the login path needs; see DBClient). */
class GroupMember {
    var groupId: Long = 0
    var memberId: Long = 0
}
