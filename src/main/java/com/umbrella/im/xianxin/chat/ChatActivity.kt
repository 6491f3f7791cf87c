package com.umbrella.im.xianxin.chat

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.BaseViewModel
import app.net.StatusBarActivity
import com.shengns.xmgou.R
import com.umbrella.im.db.DBClient
import com.umbrella.im.db.constant.MessageReadTypeEnum
import com.umbrella.im.db.constant.MessageTypeEnum
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.db.table.XMMessage
import com.umbrella.im.im_core.socket.SocketManager
import com.umbrella.im.xxcore.util.UserCache
import org.json.JSONObject
import java.util.UUID

/**
 * The chat with one friend (targetType MAM) or group (GROUP): the extras "targetId" and
 * "targetType" name it, as the code that opens it passes them.
 */
class ChatActivity : StatusBarActivity() {

    private lateinit var viewModel: BaseViewModel
    lateinit var targetId: String
        private set
    lateinit var targetType: MsgTargetTypeEnum
        private set
    private lateinit var etContent: EditText

    override fun initData() {
        viewModel = ViewModelProvider(this).get(BaseViewModel::class.java)
        viewModel.attachView(this)
        targetId = intent.getStringExtra("targetId") ?: ""
        targetType = intent.getSerializableExtra("targetType") as? MsgTargetTypeEnum ?: MsgTargetTypeEnum.MAM
    }

    override fun contentView(): Int = R.layout.activity_chat

    override fun initView() {
        etContent = findViewById(R.id.etContent)!!
        findViewById<RecyclerView>(R.id.rvMessage)!!.layoutManager = LinearLayoutManager(this)
        val conversation = DBClient.instance.openDb(UserCache.instance.user.userIdString).conversationDao()
            .getConversation(targetId, targetType)
        findViewById<TextView>(R.id.tvTitle)!!.text = conversation?.targetName ?: targetId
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

    /** Sends a message of this chat: stored, shown and relayed by the IM server. */
    fun send(type: MessageTypeEnum, body: String) {
        val user = UserCache.instance.user
        val message = XMMessage()
        message.msgId = UUID.randomUUID().toString()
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
