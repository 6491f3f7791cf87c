package com.umbrella.im.xianxin.chat

import android.view.View
import androidx.appcompat.app.AlertDialog
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.BaseViewModel
import app.net.MessageClickListener
import app.net.ReadStatusReporter
import app.net.StatusBarActivity
import com.shengns.xmgou.R
import com.umbrella.im.db.DBClient
import com.umbrella.im.db.bean.Message
import com.umbrella.im.db.constant.MessageReadTypeEnum
import com.umbrella.im.db.constant.MessageTypeEnum
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.db.table.XMMessage
import com.umbrella.im.im_core.message.BackMessage
import com.umbrella.im.im_core.message.TextMessage
import com.umbrella.im.im_core.socket.SocketManager
import com.umbrella.im.xxcore.util.UserCache
import org.json.JSONObject
import java.util.UUID

/**
 * The chat with one friend (targetType MAM) or group (GROUP): the extras "targetId" and
 * "targetType" name it, as the code that opens it passes them.
 */
class ChatActivity : StatusBarActivity(), MessageClickListener {

    private lateinit var viewModel: BaseViewModel
    lateinit var targetId: String
        private set
    lateinit var targetType: MsgTargetTypeEnum
        private set
    private lateinit var etContent: EditText
    private lateinit var adapter: ChatAdapter
    private val readStatusReporter = ReadStatusReporter { send(MessageTypeEnum.MSG_READ, it) }

    override fun initData() {
        viewModel = ViewModelProvider(this).get(BaseViewModel::class.java)
        viewModel.attachView(this)
        targetId = intent.getStringExtra("targetId") ?: ""
        targetType = intent.getSerializableExtra("targetType") as? MsgTargetTypeEnum ?: MsgTargetTypeEnum.MAM
    }

    override fun contentView(): Int = R.layout.activity_chat

    override fun initView() {
        etContent = findViewById(R.id.etContent)!!
        adapter = ChatAdapter(this)
        val list = findViewById<RecyclerView>(R.id.rvMessage)!!
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        val db = DBClient.instance.openDb(UserCache.instance.user.userIdString)
        val conversation = db.conversationDao().getConversation(targetId, targetType)
        findViewById<TextView>(R.id.tvTitle)!!.text = conversation?.targetName ?: targetId
        db.conversationDao().updateUnreadCount(targetId, targetType, 0)
        // Room's LiveData: a message stored or changed while the chat is open shows at once.
        db.messageDao().allLive.observe(this) { rows ->
            adapter.setList(rows.filter { it.targetId == targetId && it.targetType == targetType }
                .sortedWith(compareBy({ it.receiveTime ?: it.sendTime }, { it.id }))
                .map { ChatAdapter.messageOf(it) })
            list.scrollToPosition(adapter.itemCount - 1)
        }
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        findViewById<View>(R.id.btnSend)!!.setOnClickListener {
            val text = etContent.text.toString()
            // an empty text is not sent
            if (text.isEmpty()) {
                return@setOnClickListener
            }
            send(MessageTypeEnum.MSG_TEXT, JSONObject().put("emojiName", text).toString())
            etContent.setText("")
        }
    }

    override fun onDestroy() {
        readStatusReporter.flush()
        readStatusReporter.dispose()
        super.onDestroy()
    }

    private fun messageOf(view: View): Message? = view.getTag(R.id.tag_data) as? Message

    /** A long press on an own message offers to recall it. */
    private val contentLongClickListener = View.OnLongClickListener { view ->
        val message = messageOf(view)
        if (message == null || message.sendId != UserCache.instance.user.userIdString) {
            return@OnLongClickListener false
        }
        AlertDialog.Builder(this)
            .setItems(arrayOf(getString(R.string.recall))) { _, _ -> recall(message) }
            .show()
        true
    }

    /** Turns the message into a recall hint here and at the receivers; its text stays for re-editing. */
    private fun recall(message: Message) {
        val user = UserCache.instance.user
        val body = JSONObject()
            .put("sendMsgUserId", message.sendId).put("sendMsgUserName", message.sendName)
            .put("withdrawUserId", user.userIdString).put("withdrawUserName", user.nickName)
            .put("orginMsgText", (message as? TextMessage)?.emojiName)
        send(MessageTypeEnum.MSG_BACK, body.toString(), message.msgId)
    }

    private val reeditListener = View.OnClickListener { view ->
        (view.getTag(R.id.tag_data) as? BackMessage)?.let { etContent.setText(it.orginMsgText) }
    }

    override fun getContentClickListener(): View.OnClickListener? = null
    override fun getContentLongClickListener(): View.OnLongClickListener = contentLongClickListener
    override fun getLongClickListener(): View.OnLongClickListener = contentLongClickListener
    override fun getHeaderClickListener(): View.OnClickListener? = null
    override fun getHeaderLongClickListener(): View.OnLongClickListener? = null
    override fun getCheckBoxClickListener(): View.OnClickListener? = null
    override fun getSendStateClickListener(): View.OnClickListener? = null
    override fun getRedPacketListener(): View.OnClickListener = View.OnClickListener { }
    override fun getReeditListener(): View.OnClickListener = reeditListener
    override fun isSelectMode(): Boolean = false
    override fun isShowSenderName(): Boolean = targetType == MsgTargetTypeEnum.GROUP
    override fun getMessageEmitter(): ReadStatusReporter = readStatusReporter

    /** Sends a message of this chat: stored, shown and relayed by the IM server. */
    fun send(type: MessageTypeEnum, body: String, msgId: String = UUID.randomUUID().toString()) {
        val user = UserCache.instance.user
        val message = XMMessage()
        message.msgId = msgId
        message.sendId = user.userIdString
        message.sendName = user.nickName
        message.sendHeadUrl = user.headUrl
        message.targetId = targetId
        message.targetType = targetType
        message.messageType = type
        message.body = body
        message.sendTime = System.currentTimeMillis()
        message.receiveTime = message.sendTime
        message.readStatus = MessageReadTypeEnum.UNREAD
        SocketManager.instance.send(message)
    }
}
