/*
 * Shows a group's join records as GroupMemberViewModel2 fetches them page by page. Each row names
 * the member from the cached member data and says how they joined.
 */
package com.umbrella.im.xianxin.group

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.GroupMemberViewModel2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shengns.xmgou.R
import com.umbrella.im.im_core.model.CacheModel
import com.umbrella.im.xianxin.bean.GroupMemberRecord

/** How the group's members came in, page by page; a row opens the member's details. */
class GroupRecordActivity : GroupScreen() {
    private lateinit var records: GroupMemberViewModel2
    private val list = object : BaseQuickAdapter<GroupMemberRecord, BaseViewHolder>(R.layout.item_group_member) {
        override fun convert(holder: BaseViewHolder, item: GroupMemberRecord) {
            // Falls back to the record's userId when the cache has no such member or no nickname.
            val member = CacheModel.instance.getGroupMember(groupId, item.userId ?: "")
            holder.setText(R.id.tvName, member?.nickName ?: item.userId)
            // A record with no inviter gets the creation text, type 2 the QR-scan text with the
            // inviter's name, and anything else the invitation text with it.
            holder.setText(R.id.tvRole, when {
                item.invitePeopleName == null -> "创建群聊"
                item.type == 2 -> "扫描${item.invitePeopleName}的二维码"
                else -> "${item.invitePeopleName}邀请"
            })
        }
    }

    override fun initData() {
        super.initData()
        records = ViewModelProvider(this).get(GroupMemberViewModel2::class.java).also { it.attachView(this) }
        // This must be set before refresh, which starts loading pages for this group.
        records.groupId = groupId
    }

    override fun contentView(): Int = R.layout.activity_group_list

    override fun initView() {
        findViewById<RecyclerView>(R.id.rvList)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = list
        }
        records.memberLiveData.observe(this) {
            val page = it.records ?: emptyList()
            // Page 1 replaces the rows, so a refresh starts over; later pages are appended.
            if (it.current == 1) list.setList(page) else list.addData(page)
        }
        records.refresh(true)
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        list.setOnItemClickListener { _, _, position -> records.openMemberDetail(list.data[position].userId ?: "", groupId) }
    }
}
