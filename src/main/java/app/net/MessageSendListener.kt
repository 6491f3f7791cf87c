/*
 * Callbacks for a sent message, tagged with its send type, and for a received one.
 */
package app.net

import com.umbrella.im.db.bean.Message
import com.umbrella.im.db.constant.MessageSendTypeEnum

interface MessageSendListener {
    /**
     * 普通的消息发送后的通知
     */
    fun onMessageSend(type: MessageSendTypeEnum, message: Message)

    /**
     * 接收普通的消息
     */
    fun onMessageReceived(message: Message)
}
