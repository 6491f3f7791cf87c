/*
 * Callback contract for delivering one received message or a batch.
 */
package app.net

import com.umbrella.im.db.bean.Message as CachedItem

interface ConversationListener {
    fun onMessageReceived(message: CachedItem)
    fun onMessagesReceived(messages: MutableList<CachedItem>)
}
