package com.umbrella.im.xianxin.group

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.ChatApi
import app.net.GroupManagerAdapter
import app.net.GroupMenuSwitchMap
import app.net.IntBooleanListener
import com.shengns.xmgou.R
import com.umbrella.im.db.DBClient
import io.reactivex.functions.Consumer

/** A group's management, for its owner and admins: the rows of GroupMenus.management. */
class GroupManageActivity : GroupScreen() {
    private val menu = GroupManagerAdapter()

    override fun contentView(): Int = R.layout.activity_group_list

    override fun initView() {
        findViewById<RecyclerView>(R.id.rvList)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = menu
        }
        DBClient.instance.getDatabase().groupDao().observeGroupById(groupId).observe(this) {
            if (it != null) menu.setList(GroupMenus.management(it))
        }
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        menu.setOnItemClickListener { _, _, position ->
            when (GroupMenuSwitchMap.`$SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum`[menu.data[position].category.ordinal]) {
                1, 2, 3 -> open(GroupMemberActivity::class.java)
                12 -> open(GroupRecordActivity::class.java)
                else -> {}
            }
        }
        menu.listener = IntBooleanListener { position, value ->
            val status = if (value) 1 else 0
            val request = when (GroupMenuSwitchMap.`$SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum$`[menu.data[position].category.ordinal]) {
                6 -> ChatApi.silenceGroup(groupId, status)
                2 -> ChatApi.setGroupStatus(groupId, status)
                else -> null
            }
            // The switch's new state is the server's: the group is fetched again.
            if (request != null) call(request, Consumer { call(ChatApi.getGroupInfo(groupId), Consumer {}) })
        }
    }

    private fun open(screen: Class<*>) {
        startActivity(Intent(this, screen).putExtra("groupId", groupId))
    }
}
