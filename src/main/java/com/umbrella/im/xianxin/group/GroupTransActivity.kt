/*
 * Lists the group transfer offers stored in the local database and lets the user answer the ones
 * still waiting. The list follows the transfer table's LiveData. Tapping a row at state 0 opens a
 * dialog, and either button sends the answer through call, using a GroupTransferStateCallback that
 * carries the same state number.
 */
package com.umbrella.im.xianxin.group

import android.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.ChatApi
import app.net.GroupTransferStateCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shengns.xmgou.R
import com.umbrella.im.db.DBClient
import com.umbrella.im.db.table.GroupTransInfo

/** The groups offered to the user: each waiting one is accepted (1) or refused (2) here. */
class GroupTransActivity : GroupScreen() {
    private val list = object : BaseQuickAdapter<GroupTransInfo, BaseViewHolder>(R.layout.item_group_member) {
        override fun convert(holder: BaseViewHolder, item: GroupTransInfo) {
            holder.setText(R.id.tvName, item.content)
            // The state is an index into STATES, so 0, 1 and 2 each get their label and any other
            // value shows an empty role text.
            holder.setText(R.id.tvRole, STATES.getOrElse(item.state) { "" })
        }
    }

    override fun contentView(): Int = R.layout.activity_group_list

    override fun initView() {
        findViewById<RecyclerView>(R.id.rvList)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = list
        }
        // The adapter's whole list is replaced on every change of the table, so no row is added or
        // removed by hand.
        DBClient.instance.getDatabase().transferDao().getAllLive().observe(this) { list.setList(it) }
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        list.setOnItemClickListener { _, _, position ->
            val info = list.data[position]
            // Only rows still at state 0 can be answered; tapping an accepted or refused row does
            // nothing.
            if (info.state != 0) return@setOnItemClickListener
            AlertDialog.Builder(this).setTitle(info.content)
                .setPositiveButton("接受") { _, _ -> answer(info, 1) }
                .setNegativeButton("拒绝") { _, _ -> answer(info, 2) }
                .show()
        }
    }

    /**
     * The same state, 1 for accept or 2 for refuse, goes both to the server and to the callback
     * that handles the reply.
     */
    private fun answer(info: GroupTransInfo, state: Int) {
        call(ChatApi.transferGroup(info, state), GroupTransferStateCallback(state, info))
    }

    companion object {
        private val STATES = listOf("待处理", "已接受", "已拒绝")
    }
}
