/*
 * Rebuilds the list from SearchActivity's own helpers, so its rows match the record count shown
 * for this conversation on the search page; every row leads to the same conversation.
 */
package com.umbrella.im.xianxin.search

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.ChatRecordAdapter
import app.net.StatusBarActivity
import com.shengns.xmgou.R
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.xianxin.chat.ChatActivity

/**
 * The chat records of one conversation (extras "targetId", "targetType") holding the search's
 * "keyword", marked; a tap opens the conversation.
 */
class ChatRecordActivity : StatusBarActivity() {

    override fun contentView(): Int = R.layout.activity_chat_record

    override fun initView() {
        val targetId = intent.getStringExtra("targetId") ?: ""
        // A missing or non-enum targetType falls back to MAM, and that is also what is passed on
        // to ChatActivity.
        val targetType = intent.getSerializableExtra("targetType") as? MsgTargetTypeEnum ?: MsgTargetTypeEnum.MAM
        val keyword = intent.getStringExtra("keyword") ?: ""
        val adapter = ChatRecordAdapter()
        adapter.keyword = keyword
        findViewById<RecyclerView>(R.id.rvRecord)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // textRecords returns every matching text message on the device, newest first, and only
        // those whose conversationOf equals targetId are kept; an empty keyword gives an empty
        // list.
        adapter.setList(SearchActivity.textRecords(keyword).filter { SearchActivity.conversationOf(it) == targetId })
        adapter.setOnItemClickListener { _, _, _ ->
            startActivity(Intent(this, ChatActivity::class.java).putExtra("targetId", targetId).putExtra("targetType", targetType))
        }
    }
}
