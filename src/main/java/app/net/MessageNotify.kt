/*
 * Carries one change to a chat row: an int code and an optional payload, both fixed at
 * construction and returned unchanged.
 */
package app.net

/**
 * The payload of a partial row update in the chat list: its type says what changed (1 selection
 * mode, 2 sender names, 3 voice playing, 4 read receipts, 5 send state, 6 and 7 a sender's info,
 * 8 one message, 9 red packets), data what it applies to.
 */
class MessageNotify(private val type: Int, private val data: Any?) {
    fun getType(): Int = type
    fun getData(): Any? = data
}
