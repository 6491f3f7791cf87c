/*
 * isTop is worked out on each read and is true only when the inherited topState is exactly 1.
 */
package com.umbrella.im.db.table

/**
 * A Conversation row read with its ConversationState pin (top_state, top_state_priority).
 */
class ConversationOut : ConversationIn() {
    val isTop: Boolean
        get() = topState == 1
}
