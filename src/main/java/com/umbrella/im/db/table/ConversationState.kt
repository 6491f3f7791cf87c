/*
 * Holds a conversation's pin state, keyed by targetId and targetType. The secondary constructor
 * fills those four values and leaves id null and del 0, and compatibleParse forces the pinned flag
 * on.
 */
package com.umbrella.im.db.table

import com.umbrella.im.db.constant.MsgTargetTypeEnum

/**
 * Row of the `ConversationState` table; the column names are those the DaoImpls read and write.
 */
class ConversationState() {
    constructor(targetId: String?, targetType: MsgTargetTypeEnum?, topState: Int, topStatePriority: Int) : this() {
        this.targetId = targetId
        this.targetType = targetType
        this.topState = topState
        this.topStatePriority = topStatePriority
    }

    var id: Long? = null
    var targetId: String? = null
    var targetType: MsgTargetTypeEnum? = null
    var topState: Int = 0
    var topStatePriority: Int = 0
    var del: Int = 0

    /** A state from the server's list of pinned conversations is pinned. */
    fun compatibleParse() {
        // Overwrites any earlier value, so 0 becomes 1; topStatePriority stays as it was.
        topState = 1
    }
}
