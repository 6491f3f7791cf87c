/*
 * Mutable holder for one conversation row: the target, the sender, the id, type, JSON and time of
 * a message, plus counters and flags. It is open so ConversationOut can add isTop over the same
 * fields.
 */
package com.umbrella.im.db.table

import com.umbrella.im.db.constant.MessageTypeEnum
import com.umbrella.im.db.constant.MsgTargetTypeEnum

/**
 * Row of the `Conversation` table; the column names are those the DaoImpls read and write.
 */
open class ConversationIn {
    var id: Long? = null
    var targetId: String? = null
    var targetName: String? = null
    var targetHeadUrl: String? = null
    var sendId: String? = null
    var sendName: String? = null
    var sendHeadUrl: String? = null
    var targetType: MsgTargetTypeEnum? = null
    var messageType: MessageTypeEnum? = null
    var msgId: String? = null
    var msgJson: String? = null
    var sendTime: Long = 0
    var receiveTime: Long? = null
    var unreadCount: Int = 0
    /**
     * ConversationOut.isTop counts only the value 1 as pinned.
     */
    var topState: Int = 0
    var topStatePriority: Int = 0
    var isActive: Boolean = false
    var isDisturb: Boolean = false
}
