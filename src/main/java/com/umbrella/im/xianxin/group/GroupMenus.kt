/*
 * Builds the rows of a group's settings and management screens and the actions one member may take
 * on another, all from role numbers held on Group and GroupMember. settings and management read
 * the user's role from group.groupUserRole and drop absent rows with listOfNotNull. memberActions
 * decides from the acting role and from the target's role, mute state and red-packet state. label
 * gives each member action its dialog text.
 */
package com.umbrella.im.xianxin.group

import app.net.GroupManagerAdapter
import app.net.GroupMenuItem
import com.shengns.xmgou.R
import com.umbrella.im.db.table.Group
import com.umbrella.im.db.table.GroupMember
import com.umbrella.im.xianxin.util.GroupMenuEnum

/**
 * What a user may do in a group, by role (1 owner, 2 admin, 0 member): the rows of the group's
 * settings and management, and the actions on another member.
 */
object GroupMenus {
    const val OWNER = 1
    const val ADMIN = 2

    /**
     * Owner and admin both count as managers; any other role, including 0, does not.
     */
    fun isManager(role: Int) = role == OWNER || role == ADMIN

    /** The settings of the group for the current user; name, head and notice change only for its managers. */
    fun settings(group: Group): List<GroupMenuItem> {
        val role = group.groupUserRole
        val manager = isManager(role)
        // Non-managers still see the name, head and notice rows, but disabled. The owner gets ten
        // rows and everyone else nine, the difference being the transfer row. Switch rows carry
        // their state as the text of a boolean; for example, receiveTip 0 gives "true" for
        // do-not-disturb.
        return listOfNotNull(
            GroupMenuItem(GroupMenuEnum.TYPE_GROUP_NAME, "群聊名称", GroupManagerAdapter.TYPE_TEXT, group.groupName ?: "", isEnabled = manager),
            GroupMenuItem(GroupMenuEnum.TYPE_GROUP_HEAD, "群头像", GroupManagerAdapter.TYPE_IMAGE, group.headUrl ?: "",
                maxCount = R.mipmap.head_defaul, isEnabled = manager),
            GroupMenuItem(GroupMenuEnum.TYPE_GROUP_BUGLE, "群公告", GroupManagerAdapter.TYPE_TEXT, group.describe ?: "", isEnabled = manager),
            GroupMenuItem(GroupMenuEnum.TYPE_GROUP_CODE, "群二维码", GroupManagerAdapter.TYPE_TEXT),
            if (role == OWNER) GroupMenuItem(GroupMenuEnum.TYPE_ASSIGN_GROUP, "转让群", GroupManagerAdapter.TYPE_TEXT) else null,
            GroupMenuItem(GroupMenuEnum.TYPE_MESSAGE_DISTUR, "消息免打扰", GroupManagerAdapter.TYPE_SWITCH, (group.receiveTip == 0).toString()),
            GroupMenuItem(GroupMenuEnum.TYPE_TOP_CONVERSATION, "置顶聊天", GroupManagerAdapter.TYPE_SWITCH, (group.topState == 1).toString()),
            GroupMenuItem(GroupMenuEnum.TYPE_SHOW_NICKNAME, "显示群成员昵称", GroupManagerAdapter.TYPE_SWITCH, (group.showGroupNickName == 1).toString()),
            GroupMenuItem(GroupMenuEnum.TYPE_GROUP_MESSAGE_CLEAR, "清空聊天记录", GroupManagerAdapter.TYPE_CLICK),
            // The owner leaves a group only by dismissing it (or after handing it over).
            GroupMenuItem(GroupMenuEnum.TYPE_EXIT_GROUP, if (role == OWNER) "解散群聊" else "退出群聊", GroupManagerAdapter.TYPE_BUTTON)
        )
    }

    /** The group's management: for its managers, admins only for the owner. */
    fun management(group: Group): List<GroupMenuItem> {
        val role = group.groupUserRole
        // Plain members get an empty list, so the management screen stays empty for them.
        if (!isManager(role)) return emptyList()
        // The owner gets six rows and an admin five, since an admin gets no admin-setting row.
        return listOfNotNull(
            if (role == OWNER) GroupMenuItem(GroupMenuEnum.TYPE_GROUP_MANAGER, "设置管理员", GroupManagerAdapter.TYPE_TEXT) else null,
            GroupMenuItem(GroupMenuEnum.TYPE_GROUP_MUTE_MANAGER, "禁言管理", GroupManagerAdapter.TYPE_TEXT),
            GroupMenuItem(GroupMenuEnum.TYPE_GROUP_REDPACKET_PERMISSION, "红包权限", GroupManagerAdapter.TYPE_TEXT),
            GroupMenuItem(GroupMenuEnum.TYPE_GROUP_MEMBER_RECORD, "进群记录", GroupManagerAdapter.TYPE_TEXT),
            GroupMenuItem(GroupMenuEnum.TYPE_GROUP_ALL_MUTE, "全员禁言", GroupManagerAdapter.TYPE_SWITCH, (group.silenceState == 1).toString()),
            GroupMenuItem(GroupMenuEnum.TYPE_GROUP_MEMBER_PROTECT, "群成员保护", GroupManagerAdapter.TYPE_SWITCH, (group.merberProtect == 1).toString())
        )
    }

    /**
     * What a user of role may do to the member: the owner sets and removes admins; a manager mutes
     * and bans red packets of those below it (an admin only plain members). Nobody acts on the owner
     * or on itself.
     */
    fun memberActions(role: Int, selfId: String, member: GroupMember): List<GroupMenuEnum> {
        // Returns nothing when the user is not a manager, the target is the user, or the target is
        // the owner.
        if (!isManager(role) || member.memberId == selfId || member.role == OWNER) return emptyList()
        val actions = ArrayList<GroupMenuEnum>()
        if (role == OWNER) {
            actions.add(if (member.role == ADMIN) GroupMenuEnum.TYPE_GROUP_CANCEL_MANAGER else GroupMenuEnum.TYPE_GROUP_SET_MANAGER)
        }
        // An admin acts only on members who are not admins, so an admin viewing another admin gets
        // an empty list. An owner viewing an admin with muteStatus 0 and prohibitedRedpacket 0
        // gets cancel-admin, mute and ban-red-packet, in that order.
        if (role == OWNER || member.role != ADMIN) {
            // muteStatus 2 offers lifting the mute, and any other value offers muting;
            // prohibitedRedpacket 1 likewise offers allowing red packets again.
            actions.add(if (member.muteStatus == 2) GroupMenuEnum.TYPE_GROUP_REMOVE_MUTE else GroupMenuEnum.TYPE_GROUP_MUTE)
            actions.add(if (member.prohibitedRedpacket == 1) GroupMenuEnum.TYPE_GROUP_CANCEL_BAN_REDPACKET else GroupMenuEnum.TYPE_GROUP_BAN_REDPACKET)
        }
        return actions
    }

    /** The text of a member action. */
    fun label(action: GroupMenuEnum): String = when (action) {
        // Actions without a case here show their enum name.
        GroupMenuEnum.TYPE_GROUP_SET_MANAGER -> "设为管理员"
        GroupMenuEnum.TYPE_GROUP_CANCEL_MANAGER -> "取消管理员"
        GroupMenuEnum.TYPE_GROUP_MUTE -> "禁言"
        GroupMenuEnum.TYPE_GROUP_REMOVE_MUTE -> "解除禁言"
        GroupMenuEnum.TYPE_GROUP_BAN_REDPACKET -> "禁止领红包"
        GroupMenuEnum.TYPE_GROUP_CANCEL_BAN_REDPACKET -> "允许领红包"
        else -> action.name
    }
}
