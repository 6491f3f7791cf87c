/*
 * Callback contract for receiving XMMessage records either in a batch or one at a time.
 */
package app.net

import com.umbrella.im.db.table.XMMessage

interface MessageListener {

    fun onMessages(messages: List<XMMessage>)
    fun onMessage(message: XMMessage)
}
