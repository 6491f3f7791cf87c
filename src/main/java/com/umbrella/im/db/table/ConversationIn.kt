package com.umbrella.im.db.table

/** A conversation row (the minimum the login path needs; see DBClient). */
class ConversationIn {
    var targetId: String? = null
    var topState: Int = 0
}
