package com.umbrella.im.xianxin.group

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.ChatApi
import app.net.ConversationClearCallback
import app.net.ConversationStateCallback
import app.net.GroupApi
import app.net.GroupKeyCallback
import app.net.GroupManagerAdapter
import app.net.GroupMemberAdapter2
import app.net.GroupMembersCallback
import app.net.GroupMenuSwitchMap2
import app.net.IntBooleanListener
import app.net.StateUpdateCallback
import com.shengns.xmgou.R
import com.umbrella.im.db.DBClient
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.db.table.Group
import com.umbrella.im.db.table.GroupMemberOut
import com.umbrella.im.xianxin.mall.PicturePicker
import com.umbrella.im.xianxin.report.ReportActivity
import com.umbrella.im.xianxin.scan.QrCodeActivity
import com.umbrella.im.xxcore.alioss.XOSSClient
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * A group's settings: its members (with + to invite and, for its managers, - to remove), the rows
 * of GroupMenus.settings for the user's role, the way to the group's management, and the group's report.
 */
class GroupSettingActivity : GroupScreen() {
    private val members = GroupMemberAdapter2(0)
    private val menu = GroupManagerAdapter()
    private var group: Group? = null

    override fun contentView(): Int = R.layout.activity_group_setting

    override fun initView() {
        findViewById<RecyclerView>(R.id.rvMember)!!.let {
            it.layoutManager = GridLayoutManager(this, 5)
            it.adapter = members
        }
        findViewById<RecyclerView>(R.id.rvMenu)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = menu
        }
        val db = DBClient.instance.getDatabase()
        val memberRows = db.groupMemberDao().observeMembers(groupId)
        db.groupDao().observeGroupById(groupId).observe(this) { group ->
            this.group = group ?: return@observe
            menu.setList(GroupMenus.settings(group))
            findViewById<View>(R.id.btnManage)!!.visibility =
                if (GroupMenus.isManager(group.groupUserRole)) View.VISIBLE else View.GONE
            showMembers(memberRows.value ?: emptyList())
        }
        memberRows.observe(this) { showMembers(it) }
        // The group as the server has it now; the rows follow the database.
        call(ChatApi.getGroupInfo(groupId), Consumer {})
        call(ChatApi.getGroupMembers(groupId), GroupMembersCallback(groupId))
    }

    private fun showMembers(list: List<GroupMemberOut>) {
        val cells = ArrayList(list)
        cells.add(GroupMemberOut().apply { friendRemark = "AddGroup" })
        if (GroupMenus.isManager(group?.groupUserRole ?: 0)) cells.add(GroupMemberOut().apply { friendRemark = "DelGroup" })
        members.setList(cells)
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        findViewById<View>(R.id.btnManage)!!.setOnClickListener { open(GroupManageActivity::class.java, null) }
        findViewById<View>(R.id.btnReport)!!.setOnClickListener {
            startActivity(Intent(this, ReportActivity::class.java).putExtra("targetId", groupId)
                .putExtra("targetType", MsgTargetTypeEnum.GROUP.typeInt))
        }
        members.setOnItemClickListener { _, _, position ->
            when (members.data[position].friendRemark) {
                "AddGroup" -> open(CreateGroupActivity::class.java, null)
                "DelGroup" -> open(GroupMemberActivity::class.java, GroupMemberActivity.MODE_REMOVE)
                else -> open(GroupMemberActivity::class.java, null)
            }
        }
        menu.setOnItemClickListener { _, _, position -> onItem(position) }
        menu.listener = IntBooleanListener { position, value -> onSwitch(position, value) }
    }

    private fun open(screen: Class<*>, mode: String?) {
        startActivity(Intent(this, screen).putExtra("groupId", groupId).putExtra("mode", mode))
    }

    private fun onItem(position: Int) {
        val item = menu.data[position]
        when (GroupMenuSwitchMap2.`$SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum`[item.category.ordinal]) {
            1 -> if (group?.groupUserRole == GroupMenus.OWNER) {
                call(api().dismissGroup(mapOf("groupId" to groupId, "id" to selfId)), Consumer {
                    GroupKeyCallback(groupId).accept(it)
                    finish()
                })
            } else {
                call(ChatApi.quitGroup(groupId, selfId), Consumer { finish() })
            }
            2 -> open(GroupMemberActivity::class.java, GroupMemberActivity.MODE_TRANSFER)
            3 -> DBClient.instance.messageHistoryTable.deleteByTarget(groupId, MsgTargetTypeEnum.GROUP)
            4 -> open(QrCodeActivity::class.java, null)
            7 -> if (item.isEnabled) PicturePicker.pick(this)
            6 -> if (item.isEnabled) edit(item.title, item.value) { text ->
                call(api().setGroupNote(mapOf("groupId" to groupId, "content" to text)), Consumer { refresh() })
            }
            8 -> if (item.isEnabled) edit(item.title, item.value) { text ->
                call(ChatApi.updateGroupName(text, groupId), Consumer {})
            }
            else -> {}
        }
    }

    private fun onSwitch(position: Int, value: Boolean) {
        val item = menu.data[position]
        when (GroupMenuSwitchMap2.`$SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum$`[item.category.ordinal]) {
            1 -> call(ChatApi.setDoNotDisturb(groupId), StateUpdateCallback(if (value) 0 else 1, groupId))
            2 -> call(api().updateShowGroupNickName(mapOf("groupId" to groupId, "showGroupNickName" to if (value) 1 else 0)), Consumer {
                DBClient.instance.groupTable.updateShowNickName(groupId, if (value) 1 else 0)
            })
            3 -> {
                val target = mapOf("targetId" to groupId, "targetType" to MsgTargetTypeEnum.GROUP.typeInt)
                if (value) call(api().addTop(target), ConversationStateCallback(groupId, MsgTargetTypeEnum.GROUP))
                else call(api().delTop(target), ConversationClearCallback(groupId, MsgTargetTypeEnum.GROUP))
            }
        }
    }

    /** The picked picture becomes the group's head; the members get the change as a group notice. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PicturePicker.picked(this, requestCode, resultCode, data)?.let { picture ->
            call(Observable.fromCallable { XOSSClient.instance.uploadFile("group/", picture.localPath) }
                .flatMap { ChatApi.updateGroupHead(it, groupId) }, Consumer {})
        }
    }

    private fun refresh() = call(ChatApi.getGroupInfo(groupId), Consumer<BaseNetBean<Group>> {})

    private fun edit(title: String, value: String, then: (String) -> Unit) {
        val input = EditText(this).apply { setText(value) }
        AlertDialog.Builder(this).setTitle(title).setView(input)
            .setPositiveButton("确定") { _, _ -> then(input.text.toString()) }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun api() = Net.instance.create(GroupApi::class.java)
}
