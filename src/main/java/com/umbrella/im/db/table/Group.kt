package com.umbrella.im.db.table

/** A group the user is in (the minimum the login path needs; see DBClient). */
class Group {
    var groupId: Long = 0
    var groupName: String? = null
}
