/*
 * Each edit of the search box resets expansion and asks SearchViewModel for friends and groups.
 * Its results LiveData, or a tap on a more row, calls showResults, which rebuilds one flat list of
 * headers, items and more rows for SearchAdapter. Chat records are not part of the view model's
 * results: records queries the database synchronously each time the list is rebuilt. The
 * companion's textRecords and conversationOf are shared with ChatRecordActivity, so both pages
 * filter and group in the same way.
 */
package com.umbrella.im.xianxin.search

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.SearchAdapter
import app.net.SearchViewModel
import app.net.StatusBarActivity
import com.shengns.xmgou.R
import com.umbrella.im.db.DBClient
import com.umbrella.im.db.constant.MessageTypeEnum
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.db.table.FriendInfo
import com.umbrella.im.db.table.Group
import com.umbrella.im.im_core.message.TextMessage
import com.umbrella.im.xianxin.bean.SearchRecord
import com.umbrella.im.xianxin.bean.SearchSection
import com.umbrella.im.xianxin.chat.ChatActivity
import com.umbrella.im.xianxin.friend.FriendDetailActivity
import com.umbrella.im.xxcore.util.UserCache

/**
 * Searches the device: friends and groups (SearchViewModel) and the text of chat records, each
 * kind under its header, three at first and the rest behind its "more" row.
 */
class SearchActivity : StatusBarActivity() {

    private lateinit var viewModel: SearchViewModel
    private val adapter = SearchAdapter()
    private lateinit var etSearch: EditText
    /**
     * Holds the type code of the section shown in full, which section compares against; 0 matches
     * none of 444, 445 or 446, so every section starts collapsed.
     */
    private var expanded = 0

    override fun initData() {
        viewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        viewModel.attachView(this)
    }

    override fun contentView(): Int = R.layout.activity_search

    override fun initView() {
        etSearch = findViewById(R.id.etSearch)!!
        findViewById<RecyclerView>(R.id.rvSearch)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A new query collapses any section that was expanded for the previous one.
                expanded = 0
                viewModel.search(s.toString().trim())
            }
        })
        viewModel.searchResults.observe(this) { showResults() }
        adapter.listener = object : SearchAdapter.OnItemClickListener {
            override fun onFooterClick(type: Int) {
                // Because there is a single field, expanding one section collapses any other.
                expanded = type
                showResults()
            }

            override fun onFriendClick(data: FriendInfo) {
                startActivity(Intent(this@SearchActivity, FriendDetailActivity::class.java).putExtra("userId", data.friendId))
            }

            override fun onGroupClick(data: Group) {
                startActivity(Intent(this@SearchActivity, ChatActivity::class.java).putExtra("targetId", data.groupId)
                    .putExtra("targetType", MsgTargetTypeEnum.GROUP))
            }

            override fun onRecordClick(data: SearchRecord) {
                // The trimmed keyword goes along so that the record page repeats exactly this
                // filter.
                startActivity(Intent(this@SearchActivity, ChatRecordActivity::class.java).putExtra("targetId", data.targetId)
                    .putExtra("targetType", data.type).putExtra("keyword", etSearch.text.toString().trim()))
            }
        }
    }

    private fun showResults() {
        val keyword = etSearch.text.toString().trim()
        val results = viewModel.searchResults.value ?: emptyList()
        val items = mutableListOf<Any>()
        // The numbers 444, 445 and 446 are the codes that expanded is compared with.
        section(items, getString(R.string.search_friend), results.filterIsInstance<FriendInfo>(), 444)
        section(items, getString(R.string.search_group), results.filterIsInstance<Group>(), 445)
        section(items, getString(R.string.search_record), records(keyword), 446)
        adapter.setData(keyword, items)
    }

    private fun section(items: MutableList<Any>, name: String, list: List<Any>, type: Int) {
        // An empty list adds nothing, not even its header.
        if (list.isEmpty()) return
        items.add(SearchSection(name, true))
        // Example: five friends, not expanded, give a header, three friends and a more row;
        // exactly three friends give a header and three rows with no more row.
        if (expanded == type || list.size <= 3) {
            items.addAll(list)
        } else {
            items.addAll(list.take(3))
            items.add(SearchSection(name, false))
        }
    }

    /** The text records holding the keyword, one row for each conversation, newest first. */
    private fun records(keyword: String): List<SearchRecord> {
        val db = DBClient.instance.getDatabase()
        // Grouping keeps first-seen order and textRecords is newest first, so conversations are
        // ordered by their newest match and messages[0] is that newest match. Its emojiName
        // becomes the row's text, and messages.size gives the count.
        return textRecords(keyword).groupBy { conversationOf(it) }.map { (targetId, messages) ->
            val first = messages[0]
            if (first.targetType == MsgTargetTypeEnum.GROUP) {
                val group = db.groupDao().queryGroupById(targetId)
                // The name falls back from the stored group's name to the message's targetName,
                // then to the id itself.
                SearchRecord(targetId, MsgTargetTypeEnum.GROUP, group?.groupName ?: first.xmMessage.targetName ?: targetId,
                    group?.headUrl, messages.size, first.emojiName ?: "")
            } else {
                val friend = db.friendDao().getFriendById(targetId)
                // An empty friend name is treated as absent and falls back to the message's
                // sendName, then to the id.
                SearchRecord(targetId, MsgTargetTypeEnum.MAM, friend?.name?.ifEmpty { null } ?: first.sendName ?: targetId,
                    friend?.headUrl, messages.size, first.emojiName ?: "")
            }
        }
    }

    /**
     * conversationOf keys a group message by its targetId, a message sent by the current user by
     * its targetId, and a received message by its sendId. Both directions of a single chat
     * therefore fall under the other user's id, and a null id becomes an empty string.
     */
    companion object {
        /** The text messages on the device holding the keyword (in any case), newest first. */
        fun textRecords(keyword: String): List<TextMessage> {
            // An empty keyword returns nothing instead of every text message.
            if (keyword.isEmpty()) return emptyList()
            // Loads every text message and then filters in memory with a case-insensitive contains
            // on emojiName; a null emojiName never matches.
            return DBClient.instance.getDatabase().messageDao().getByMessageType(MessageTypeEnum.MSG_TEXT)
                .map { TextMessage(it) }
                .filter { it.emojiName?.contains(keyword, true) == true }
                .sortedByDescending { it.sendTime }
        }

        /** The conversation a message is in: its group, or the other user of a single chat. */
        fun conversationOf(message: TextMessage): String = (if (message.targetType == MsgTargetTypeEnum.GROUP ||
            message.sendId == UserCache.instance.user.userIdString) message.targetId else message.sendId) ?: ""
    }
}
