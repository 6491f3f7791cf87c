/*
 * Classifies message types with two fixed sets, taking nullable types so callers need not check
 * first.
 */
package app.net

import com.umbrella.im.db.constant.MessageTypeEnum

/**
 * Which message types make a conversation row and which carry a read receipt.
 */
object MessageTypeUtil {
    /** Chat content a user sends; the receiver answers it with MSG_READ. */
    private val READ_STATUS_TYPES = setOf(
        MessageTypeEnum.MSG_TEXT, MessageTypeEnum.GROUP_AT_MSG, MessageTypeEnum.MSG_VOICE,
        MessageTypeEnum.MSG_IMG, MessageTypeEnum.MSG_VIDEO, MessageTypeEnum.MSG_VCARD
    )

    /** Read receipts and friend/group requests (kept in NewFriendInfo) make no conversation. */
    private val NO_CONVERSATION_TYPES = setOf(
        MessageTypeEnum.MSG_READ, MessageTypeEnum.NOTICE_FRIEND_ADD_ASK, MessageTypeEnum.NOTICE_GROUP_ADD_ASK
    )

    /**
     * Null is never a conversation type; any other type counts unless it is listed in
     * NO_CONVERSATION_TYPES, so a newly added enum constant counts by default.
     */
    @JvmStatic
    fun isConversationType(type: MessageTypeEnum?): Boolean = type != null && type !in NO_CONVERSATION_TYPES

    /**
     * A null type is not in the set, so this returns false with no separate null check.
     */
    @JvmStatic
    fun supportsReadStatus(type: MessageTypeEnum?): Boolean = type in READ_STATUS_TYPES
}
