package app.net

/**
 * Single messages and batches arrive through separate callbacks.
 */
interface ConversationListener {
    fun onMessageReceived(message: CachedItem)
    fun onMessagesReceived(messages: MutableList<CachedItem>)
}
