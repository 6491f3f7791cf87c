/*
 * Turns sent or received chat messages into conversation rows in the local database. saveMessage
 * drops messages without a target id or type, or whose type is not a conversation type. It then
 * runs ConversationSaveFunction on an Rx single-thread scheduler, which calls buildConversation
 * and inserts the result. buildConversation loads or creates the conversation, counts unread
 * messages from others, may raise a foreground alert, activates the conversation and replaces its
 * preview only with messages at least as new. It also passes the result to the socket conversation
 * listener. createConversation builds without inserting, and needsConversationUpdate tells whether
 * a message from someone else qualifies.
 */
package app.net

import com.umbrella.im.db.DBClient
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.db.table.ConversationIn
import com.umbrella.im.db.table.XMMessage
import com.umbrella.im.im_core.model.CacheModel
import com.umbrella.im.im_core.socket.SocketManager
import io.reactivex.Single as RxSingle
import io.reactivex.functions.Consumer as RxConsumer
import io.reactivex.functions.Function as RxFunction
import io.reactivex.schedulers.Schedulers as RxSchedulers

object ConversationUtil {
    /**
     * True only when MessageTypeUtil accepts the message type; all three public entry points apply
     * this filter first.
     */
    private fun isStorable(message: XMMessage): Boolean {
        if (!MessageTypeUtil.isConversationType(message.messageType)) {
            return false
        }
        return true
    }

    /**
     * The map step of the Rx chain; it captures the message, user and send flag so the database
     * work runs on the scheduler thread, not the caller's.
     */
    private class ConversationSaveFunction(
        private val message: XMMessage,
        private val user: ActiveUser,
        private val isSend: Boolean
    ) : RxFunction<String, Unit> {

        override fun apply(msgJson: String) {
            saveConversation(msgJson)
        }

        private fun saveConversation(msgJson: String) {
            val conversationIn = buildConversation(msgJson, message, user)
            // A null result means a group message was dropped because self is not a member, so
            // nothing is inserted.
            if (conversationIn != null) {
                // The row goes to the current user's database when receiveId is null or empty, or
                // when the message was sent by self. Otherwise it goes to the database named by
                // receiveId; for example, an incoming message with receiveId "42" and isSend false
                // is inserted into database "42".
                if (message.receiveId.isNullOrEmpty() || isSend) {
                    DBClient.getInstance().getDatabase(user.userIdString).conversationDao()
                        .insertConversation(conversationIn)
                } else {
                    // receiveId is non-empty here, as the branch above took the null and empty
                    // cases.
                    DBClient.getInstance().getDatabase(message.receiveId!!).conversationDao()
                        .insertConversation(conversationIn)
                }
            }

        }
    }

    /**
     * 构造会话
     */
    private fun buildConversation(
        msgJson: String,
        message: XMMessage,
        user: ActiveUser,
        isSend: Boolean = false
    ): ConversationIn? {
        val selfId = user.userIdString
        // The existing conversation is always looked up in the current user's database, using an
        // empty id and SYS when the message fields are null.
        val conversationDao = DBClient.getInstance().getDatabase(user.userIdString).conversationDao()
        var conversation =
            conversationDao.getConversation(
                message.targetId ?: "",
                message.targetType ?: MsgTargetTypeEnum.SYS
            )

        // A new conversation takes its name, avatar and mute flag according to the target type;
        // other target types get only id and type.
        if (conversation == null) {
            conversation = ConversationIn()
            conversation.targetId = message.targetId
            conversation.targetType = message.targetType
            when (message.targetType) {
                MsgTargetTypeEnum.MAM -> {
                    // For a single chat, the peer's name and avatar are copied only from a message
                    // someone else sent, so a first message sent by self leaves them unset.
                    if (message.sendId != selfId) {
                        conversation.targetName = message.sendName
                        conversation.targetHeadUrl = message.sendHeadUrl

                        val fri = CacheModel.getInstance().getFriend(message.targetId)
                        // Muted only when the friend is cached and its receiveTip is 0; an
                        // uncached friend counts as not muted.
                        conversation.isDisturb = fri != null && fri.receiveTip == 0

                    }
                }

                MsgTargetTypeEnum.GROUP -> {
                    conversation.targetName = message.targetName
                    conversation.targetHeadUrl = message.targetHeadUrl

                    val info = CacheModel.getInstance().getGroup(message.targetId)
                    // Same mute rule as for friends, using the cached group's receiveTip.
                    conversation.isDisturb = info != null && info.receiveTip == 0
                }

                MsgTargetTypeEnum.SYS -> {
                    conversation.targetName = message.targetName
                    conversation.targetHeadUrl = message.targetHeadUrl
                    conversation.isDisturb = false
                }

                else -> {}
            }
        }

        // Both times fall back from receive time to send time; they are compared below to decide
        // whether the preview is replaced.
        val lastReceiverTime = conversation.receiveTime ?: conversation.sendTime
        val messageReceiverTime = message.receiveTime ?: message.sendTime

        // Each call for a message from someone else adds one unread, so building the same message
        // twice counts it twice.
        if (message.sendId != selfId) {
            conversation.unreadCount = conversation.unreadCount + 1
            if (!conversation.isDisturb) {
                // Alert failures are logged and swallowed so they never stop the conversation from
                // being built.
                try {
                    NotificationAlerter.notifyIfForeground()
                } catch (e: Exception) {
                    e.printStackTrace()
                    AudioLogger.debug("ConversationUtil", e.message)
                }
            }
        }

        if (conversation.isActive) {
            // 已经激活，继续更新最新消息
        } else if (conversation.targetType == MsgTargetTypeEnum.MAM) {
            // 未激活，默认单聊都激活
            conversation.isActive = true
        } else if (conversation.targetType == MsgTargetTypeEnum.GROUP) {
            // 群聊未激活 - 检查自己是否为群成员
            if (message.sendId != selfId) {
                // 非自己发送的群消息
                val groupMember = DBClient.getInstance()
                    .getDatabase().groupMemberDao()
                    .getMember(conversation.targetId ?: "", selfId)

                // An inactive group conversation whose incoming message finds no membership row in
                // the default database is discarded. The unread increment above is then lost with
                // it.
                if (groupMember == null || groupMember.memberId.isNullOrEmpty()) {
                    return null
                }
            }
            // 自己发送的群消息，或者自己是群成员，都可以激活
            conversation.isActive = true
        }

        // 更新会话
        // Only a message at least as new replaces the preview, its sender and its times. For
        // example, with a stored time of 1000 and a message time of 900, all of them stay.
        if (lastReceiverTime <= messageReceiverTime) {
            conversation.sendTime = message.sendTime
            conversation.receiveTime = messageReceiverTime
            conversation.sendId = message.sendId
            conversation.sendName = message.sendName
            conversation.sendHeadUrl = message.sendHeadUrl
            conversation.messageType = message.messageType
            conversation.msgJson = message.body
        }

        // The listener receives the conversation before any insert happens, and its failures are
        // only logged.
        try {
            val socketListener = SocketManager.getInstance().getConversationListener()
            socketListener?.onConversation(conversation)
        } catch (e: Exception) {
            e.printStackTrace()
            AudioLogger.debug("ConversationUtil", e.message)
        }
        return conversation
    }

    // ====================================================================
    // 对外 API
    // ====================================================================

    /**
     * 保存消息到本地会话（后台线程）
     * @param msgJson 原始消息 JSON
     * @param message 消息对象
     * @param user 当前用户
     * @param isSend 是否是自己发送的消息
     */
    fun saveMessage(
        msgJson: String,
        message: XMMessage?,
        user: ActiveUser,
        isSend: Boolean = false
    ) {
        // Messages without a target id or type cannot address a conversation, so they are ignored.
        if (message?.targetId == null || message.targetType == null) {
            return
        }
        if (!isStorable(message)) {
            return
        }
        // RxSchedulers.single() runs every save on one shared background thread, so saves complete
        // one at a time in submission order.
        RxSingle.just(msgJson)
            .map(
                ConversationSaveFunction(message, user, isSend)
            )
            .subscribeOn(RxSchedulers.single())
            .subscribe(
                UnitConsumer,
                ErrorPrintConsumer
            )
    }

    /**
     * Success carries nothing, so the value is ignored.
     */
    private object UnitConsumer : RxConsumer<Unit> {
        override fun accept(unit: Unit) {
        }

    }

    /**
     * Supplying an error consumer keeps a failed save from reaching RxJava's global error handler;
     * the stack trace is only printed.
     */
    private object ErrorPrintConsumer : RxConsumer<Throwable> {
        override fun accept(error: Throwable) {
            error.printStackTrace()
        }
    }

    /**
     * 判断消息是否需要保存到会话表
     * @param msg 消息对象
     * @param user 当前用户
     * @return true=需要保存，false=不需要保存
     */
    fun needsConversationUpdate(msg: XMMessage, user: ActiveUser): Boolean {
        // Messages sent by the current user never need an update here, even when their type
        // qualifies.
        return isStorable(msg) && msg.sendId != user.userIdString
    }

    /**
     * 创建会话对象
     * @param msgJson 消息JSON
     * @param msg 消息对象
     * @param user 当前用户
     * @return 会话对象，如果不需要保存则返回null
     */
    fun createConversation(msgJson: String, msg: XMMessage, user: ActiveUser): ConversationIn? {
        if (!isStorable(msg)) {
            return null
        }
        // The result is not inserted, so the caller must persist it; unread counting, alerts and
        // the listener call still happen.
        return buildConversation(msgJson, msg, user, true)
    }
}
