/*
 * Runs one socket.io client for the signed-in user and routes everything through it. connect
 * builds a fresh socket whose connect handler emits a login with the InfoProvider's values, every
 * connection event fans out to the SocketConnectListeners, and each "message" event goes to
 * receive. receive decodes the message, starts group refreshes or queues transfers and friend
 * requests as its type asks, and hands it to store and ConversationUtil. send goes the other way,
 * storing and saving locally before it emits. setTokenProvider has to come before connect, or the
 * login carries empty strings.
 */
package com.umbrella.im.im_core.socket

import app.net.ChatApi
import app.net.ConversationCallback
import app.net.ConversationUtil
import app.net.FriendNet
import app.net.GroupCacheCallback
import app.net.MessageTypeUtil
import app.net.SocketConnectListener
import com.google.gson.Gson
import com.umbrella.im.db.DBClient
import com.umbrella.im.db.constant.MessageReadTypeEnum
import com.umbrella.im.db.constant.MessageTypeEnum
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.db.table.GroupTransInfo
import com.umbrella.im.db.table.NewFriendInfo
import com.umbrella.im.db.table.XMMessage
import com.umbrella.im.im_core.constant.SocketConnectEvent
import com.umbrella.im.im_core.message.FriendNotifyMessage
import com.umbrella.im.xxcore.util.UserCache
import io.reactivex.schedulers.Schedulers
import io.socket.client.IO
import io.socket.client.Socket
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The IM connection: after login it connects to the IM server, logs in with the user's token,
 * stores each message it receives in the receiver's database, with its conversation (first
 * fetching a group that a notice tells has changed, and keeping a friend request among the new
 * friends), and sends the user's messages.
 */
class SocketManager private constructor() {

    /**
     * Read again each time the connect handler runs, so a new connection logs in with whatever
     * token the provider holds at that moment.
     */
    interface InfoProvider {
        fun getRegistrationId(): String?
        fun getToken(): String
        fun getChannel(): String
    }

    /** The IM server; a setting, pointed at this machine. */
    var url = "http://127.0.0.1:7070"

    /**
     * One Gson serves both directions: send serializes XMMessage with it, and receive parses the
     * server's text back into the same class.
     */
    private val gson = Gson()
    /**
     * Stays null until setTokenProvider is called, and a login sent before then has an empty
     * token, registrationId and channel.
     */
    private var provider: InfoProvider? = null
    /**
     * Replaced and cleared only inside the synchronized connect and disconnect. send reads it
     * without the lock, and when it is null send emits nothing.
     */
    private var socket: Socket? = null
    private var conversationListener: ConversationCallback? = null
    /**
     * Copy-on-write because notify walks the list on the socket's event thread while listeners may
     * be added from other threads. Nothing removes a listener, and a listener added twice is
     * called twice for each event.
     */
    private val connectListeners = CopyOnWriteArrayList<SocketConnectListener>()

    fun setTokenProvider(provider: InfoProvider) {
        this.provider = provider
    }

    fun getConversationListener(): ConversationCallback? = conversationListener

    fun setConversationListener(listener: ConversationCallback?) {
        conversationListener = listener
    }

    fun addConnectListener(listener: SocketConnectListener) {
        connectListeners.add(listener)
    }

    /** Connects unless connected already; force drops the current connection first. */
    @Synchronized
    fun connect(force: Boolean) {
        // With force false a live connection is kept. A socket that exists but is not connected is
        // still torn down and rebuilt.
        if (socket?.connected() == true && !force) {
            return
        }
        // The old socket is dropped first, with its handlers removed, so two sockets never both
        // feed messages into receive.
        disconnect()
        val options = IO.Options()
        options.forceNew = true
        val s = IO.socket(url, options)
        // Listeners hear CONNECT before the login is emitted, and the login can only go out once
        // the transport is up.
        s.on(Socket.EVENT_CONNECT) {
            notify(SocketConnectEvent.CONNECT)
            s.emit("login", JSONObject()
                .put("token", provider?.getToken() ?: "")
                .put("registrationId", provider?.getRegistrationId() ?: "")
                .put("channel", provider?.getChannel() ?: ""))
        }
        s.on(Socket.EVENT_RECONNECT) { notify(SocketConnectEvent.RECONNECT) }
        s.on(Socket.EVENT_CONNECT_ERROR) { notify(SocketConnectEvent.CONNECT_ERROR) }
        s.on(Socket.EVENT_CONNECT_TIMEOUT) { notify(SocketConnectEvent.CONNECT_TIMEOUT) }
        s.on(Socket.EVENT_DISCONNECT) { notify(SocketConnectEvent.DISCONNECT) }
        s.on("echo") { notify(SocketConnectEvent.ECHO) }
        // args[0] is turned back into text and parsed again by receive. This runs on the socket's
        // event thread, so every database write of receive happens there.
        s.on("message") { args -> receive(args[0].toString()) }
        socket = s
        s.connect()
    }

    @Synchronized
    fun disconnect() {
        // off() runs before disconnect(), so a deliberate drop fires no DISCONNECT to the
        // listeners and no late message reaches receive.
        socket?.off()
        socket?.disconnect()
        socket = null
    }

    /** Stores the message in the sender's database and sends it to the IM server. */
    fun send(message: XMMessage) {
        // The message is stored in the sender's own database, keyed by sendId.
        store(message.sendId ?: "", message)
        val json = gson.toJson(message)
        // The conversation is saved with the same JSON text that is then emitted.
        ConversationUtil.saveMessage(json, message, UserCache.instance.user, true)
        // With no socket the message is still stored and saved locally but is not sent.
        socket?.emit("message", JSONObject(json))
    }

    fun receive(json: String) {
        // Lines replayed by OffLineMessageParse come through here too, so offline and live
        // messages take the same path.
        val message = gson.fromJson(json, XMMessage::class.java)
        // The id is cleared so a row id from the sender's side is not carried into the receiver's
        // database.
        message.id = null
        // A group MSG_READ or MSG_BACK never starts a refresh. Neither does a group message whose
        // type supportsReadStatus, nor any private message.
        if (message.targetType == MsgTargetTypeEnum.GROUP && !MessageTypeUtil.supportsReadStatus(message.messageType)
            && message.messageType != MessageTypeEnum.MSG_READ && message.messageType != MessageTypeEnum.MSG_BACK) {
            // A group's notice: the group or its members changed, so both are fetched again, on the
            // thread that then saves the conversation, before it does.
            val groupId = message.targetId ?: ""
            // Both fetches are fire-and-forget and their errors are swallowed, so a failed refresh
            // leaves the cached group as it was and the message is stored anyway.
            ChatApi.getGroupInfo(groupId).doOnNext(GroupCacheCallback(groupId)).subscribeOn(Schedulers.single())
                .subscribe({}, {})
            ChatApi.getGroupMembers(groupId).subscribeOn(Schedulers.single()).subscribe({}, {})
        }
        // The transfer row's msgString takes the message's msgId, which ties the entry on the
        // transfer list to its chat message.
        if (message.messageType == MessageTypeEnum.GROUP_TRANS) {
            // A group offered to this user waits on the transfer list.
            DBClient.instance.getDatabase(message.receiveId ?: "").transferDao()
                .insert(gson.fromJson(message.body, GroupTransInfo::class.java).apply { msgString = message.msgId })
        }
        // Storing happens after any group refresh has been started and before the conversation is
        // saved.
        store(message.receiveId ?: "", message)
        ConversationUtil.saveMessage(json, message, UserCache.instance.user)
        // Friend handling runs after the message and its conversation are saved.
        when (message.messageType) {
            // A friend request waits in the receiver's new-friend list.
            MessageTypeEnum.NOTICE_FRIEND_ADD_ASK -> DBClient.instance.getDatabase(message.receiveId ?: "").newFriendDao()
                .insert(NewFriendInfo().apply {
                    newFriendId = message.sendId
                    newFriendName = message.sendName
                    newFriendUrl = message.sendHeadUrl
                    // The row's text is the one FriendNotifyMessage derives from the whole
                    // message, not the raw body.
                    newContent = FriendNotifyMessage(message).msgString
                    createTime = message.sendTime
                })
            // The friend who accepted the request joins the contacts.
            MessageTypeEnum.FRIEND_AGREE -> FriendNet.fetchFriendInfo(message.sendId ?: "")
                .subscribeOn(Schedulers.io()).subscribe({}, Throwable::printStackTrace)
            else -> {}
        }
    }

    /**
     * A read receipt (its body the read msgIds) marks the user's messages read; a recall turns the
     * message of its msgId into the recall hint; a transfer's settlement marks the transfer's
     * message taken or returned; any other message is added.
     */
    private fun store(userId: String, message: XMMessage) {
        // Each user id has its own database, so one message can be written once for the sender and
        // once for the receiver.
        val dao = DBClient.instance.getDatabase(userId).messageDao()
        when (message.messageType) {
            // A receipt whose sendId is this database's own user is skipped. For example, body
            // ["a","b"] from another user sets rows a and b to READ_ED. A null body reads as an
            // empty array and updates nothing, and receipts are never inserted as rows.
            MessageTypeEnum.MSG_READ -> if (message.sendId != userId) {
                val msgIds = JSONArray(message.body ?: "[]")
                dao.updateReadStatusByMsgIds((0 until msgIds.length()).map { msgIds.getString(it) }, MessageReadTypeEnum.READ_ED)
            }
            // A recall rewrites the row of its msgId, giving it type MSG_BACK and the recall's
            // body, instead of adding a row.
            MessageTypeEnum.MSG_BACK -> dao.updateContentByType(message.msgId, MessageTypeEnum.MSG_BACK, message.body)
            // The body's transferOrderNo picks the TRANSFER_MSG row to update, and a missing body
            // or key gives an empty number. valueOf looks up the message type's name, so
            // MessageReadTypeEnum must hold TRANSFER_RECEIVE and TRANSFER_REJECT or this call
            // throws.
            MessageTypeEnum.TRANSFER_RECEIVE, MessageTypeEnum.TRANSFER_REJECT -> dao.updateReadStatus(JSONObject(message.body ?: "{}")
                .optString("transferOrderNo"), MessageReadTypeEnum.valueOf(message.messageType!!.name), MessageTypeEnum.TRANSFER_MSG)
            else -> dao.insertMessages(message)
        }
    }

    /**
     * Listeners are called in the order they were added, on whichever thread the socket fires the
     * event.
     */
    private fun notify(event: SocketConnectEvent) {
        for (listener in connectListeners) {
            listener.onSocketConnectEvent(event)
        }
    }

    companion object {
        /**
         * lazy builds the one instance on first use, guarded by its default synchronized mode.
         */
        private val manager by lazy { SocketManager() }

        /**
         * Kotlin and Java callers reach the same instance through either accessor.
         */
        val instance: SocketManager
            @JvmName("instance") get() = manager

        @JvmStatic
        fun getInstance(): SocketManager = manager
    }
}
