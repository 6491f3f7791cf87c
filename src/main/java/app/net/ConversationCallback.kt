/*
 * Single-method listener through which a ConversationIn record is handed over.
 */
package app.net

import com.umbrella.im.db.table.ConversationIn

interface ConversationCallback {
    fun onConversation(conversation: ConversationIn)
}
