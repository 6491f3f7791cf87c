/*
 * Lists a group's active members and, depending on the intent's mode, lets the user act on one
 * member, pick several to remove, or pick the new owner. loadGroupMembers fills
 * members.groupMembers, and its observer keeps only active, undeleted rows. It copies them into
 * GroupMemberOut, reads the user's own role from them and fills whichever adapter the mode uses.
 * Every role, mute or red-packet change reloads the list once the server answers, so the rows and
 * the actions offered follow the server.
 */
package com.umbrella.im.xianxin.group

import android.app.AlertDialog
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.ChatApi
import app.net.GroupMemberAdapter
import app.net.GroupMemberSelectAdapter
import app.net.GroupMemberViewModel
import app.net.GroupMemberViewModel2
import app.net.GroupMenuSwitchMap
import app.net.ToastUtil
import com.google.gson.Gson
import com.shengns.xmgou.R
import com.umbrella.im.db.table.GroupMember
import com.umbrella.im.db.table.GroupMemberOut
import com.umbrella.im.xianxin.util.GroupMenuEnum
import com.umbrella.im.xxcore.bean.BaseNetBean
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * A group's members, as the server lists them. A member's row offers what GroupMenus.memberActions
 * allows the user and the member's details; with the extra "mode" MODE_REMOVE the user picks
 * members to remove, with MODE_TRANSFER the member to hand the group over to.
 */
class GroupMemberActivity : GroupScreen() {
    /**
     * Used in the normal and transfer modes; a tap opens the action dialog or sends the transfer.
     */
    private val list = GroupMemberAdapter()
    /**
     * Used only in remove mode, where rows carry a check flag.
     */
    private val picker = GroupMemberSelectAdapter()
    private lateinit var members: GroupMemberViewModel
    private lateinit var details: GroupMemberViewModel2
    private var mode: String? = null
    /** The user's own role, as the member list has it. */
    private var role = 0
    private val gson = Gson()

    override fun initData() {
        super.initData()
        mode = intent.getStringExtra("mode")
        members = ViewModelProvider(this).get(GroupMemberViewModel::class.java).also { it.attachView(this) }
        details = ViewModelProvider(this).get(GroupMemberViewModel2::class.java).also { it.attachView(this) }
    }

    override fun contentView(): Int = R.layout.activity_group_list

    override fun initView() {
        findViewById<RecyclerView>(R.id.rvList)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = if (mode == MODE_REMOVE) picker else list
        }
        findViewById<View>(R.id.btnSure)!!.visibility = if (mode == MODE_REMOVE) View.VISIBLE else View.GONE
        // The Gson round trip copies each active, undeleted member into a new GroupMemberOut, the
        // type the adapters and GroupMenus calls here use.
        members.groupMembers.observe(this) { all ->
            val active = all.filter { it.isActive && it.del == 0 }.map { gson.fromJson(gson.toJson(it), GroupMemberOut::class.java) }
            // If the user is not among the active members, role stays 0 and no member actions are
            // offered.
            role = active.firstOrNull { it.memberId == selfId }?.role ?: 0
            when (mode) {
                // Only those the user may act on can be removed.
                MODE_REMOVE -> picker.setList(active.filter { GroupMenus.memberActions(role, selfId, it).isNotEmpty() })
                // Transfer lists everyone except the user.
                MODE_TRANSFER -> list.setList(active.filter { it.memberId != selfId })
                else -> list.setList(active)
            }
        }
        members.loadGroupMembers(groupId)
    }

    override fun initListener(savedInstanceState: android.os.Bundle?) {
        picker.setOnItemClickListener { _, _, position ->
            picker.data[position].isChecked = !picker.data[position].isChecked
            picker.notifyItemChanged(position)
        }
        findViewById<View>(R.id.btnSure)!!.setOnClickListener {
            val chosen: List<GroupMember> = picker.data.filter { it.isChecked }
            if (chosen.isEmpty()) return@setOnClickListener
            // The chosen members go to GroupMembersFetcher for this group. The Consumer passed to
            // call then hands the answer to GroupMemberRemover for those same members, and the
            // screen closes.
            call(Observable.just(chosen).flatMap(ChatApi.GroupMembersFetcher<Any, Any>(groupId, chosen)),
                Consumer {
                    ChatApi.GroupMemberRemover<Any>(chosen, groupId).accept(it)
                    finish()
                })
        }
        list.setOnItemClickListener { _, _, position ->
            val member = list.data[position]
            if (mode == MODE_TRANSFER) {
                call(ChatApi.transferGroupOwner(groupId, member.memberId ?: ""), Consumer {
                    ToastUtil.show("已向对方发送转让请求")
                    finish()
                })
            } else {
                actions(member)
            }
        }
    }

    private fun actions(member: GroupMemberOut) {
        val actions = GroupMenus.memberActions(role, selfId, member)
        // The details entry is appended last, so index actions.size opens the member's details and
        // any lower index maps straight to actions. With no actions, the dialog holds only that
        // entry.
        val labels = actions.map { GroupMenus.label(it) } + "查看资料"
        AlertDialog.Builder(this).setTitle(member.name)
            .setItems(labels.toTypedArray()) { _, which ->
                if (which == actions.size) details.openMemberDetail(member.memberId ?: "", groupId) else act(actions[which], member)
            }
            .show()
    }

    private fun act(action: GroupMenuEnum, member: GroupMemberOut) {
        val chosen = mutableListOf<GroupMember?>(member)
        // Shared success step: it reloads the member list so rows and roles reflect the change.
        val done = Consumer<BaseNetBean<Any>> { members.loadGroupMembers(groupId) }
        // Branches on the switch map's value for the action's ordinal; within each branch, the
        // action itself decides the direction.
        when (GroupMenuSwitchMap.`$SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum`[action.ordinal]) {
            16, 17 -> {
                // Setting an admin sends ADMIN and removing one sends 0. The new role is applied
                // locally to the member before the reload.
                val role = if (action == GroupMenuEnum.TYPE_GROUP_SET_MANAGER) GroupMenus.ADMIN else 0
                call(ChatApi.setMemberRole(role, chosen, groupId), Consumer {
                    ChatApi.GroupMemberRoleUpdater<Any>(listOf(member), role).accept(it)
                    done.accept(it)
                })
            }
            14, 15 -> {
                // Muting sends MUTE_SECONDS and lifting a mute sends 0. The same time is applied
                // locally to the member before the reload.
                val time = if (action == GroupMenuEnum.TYPE_GROUP_MUTE) MUTE_SECONDS else 0L
                call(ChatApi.setMemberSilenceTime(groupId, chosen, time), Consumer {
                    ChatApi.GroupMuteConsumer<Any>(listOf(member), time).accept(it)
                    done.accept(it)
                })
            }
            // Banning red packets sends 1 and allowing them sends 0; only the reload follows.
            6, 7 -> call(ChatApi.setMemberMuted(groupId, member.memberId ?: "",
                if (action == GroupMenuEnum.TYPE_GROUP_BAN_REDPACKET) 1 else 0), done)
            else -> {}
        }
    }

    /**
     * The two mode values are compared with the intent's "mode" extra, and any other value gives
     * the plain list. MUTE_SECONDS is 24 × 60 × 60 = 86,400.
     */
    companion object {
        const val MODE_REMOVE = "remove"
        const val MODE_TRANSFER = "transfer"
        /** A mute lasts a day. */
        const val MUTE_SECONDS = 24 * 60 * 60L
    }
}
