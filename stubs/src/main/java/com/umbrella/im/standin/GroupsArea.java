package com.umbrella.im.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The server stand-in's group endpoints (group/..., groupRecord/..., top/... for groups): the
 * groups with their members, roles (1 owner, 2 admin, 0 member), mutes, join records and each
 * member's own settings. Each change is told to the group's members as an IM group notice
 * ({"msgString": text} in a message of the group), as the app shows them; a transfer is offered to
 * its receiver as a GROUP_TRANS message and takes effect when the receiver accepts it.
 */
final class GroupsArea implements StandInServer.Area {
    private static final int OWNER = 1;
    private static final int ADMIN = 2;

    static GroupsArea current;

    private final StandInServer server;
    private final Map<String, Group> groups = new LinkedHashMap<>();
    /** transferId to the pending transfer. */
    private final Map<String, Transfer> transfers = new HashMap<>();
    private int nextId = 1;

    private static final class Group {
        String id;
        String name;
        String headUrl = "";
        String notice = "";
        int allMute;
        int memberProtect;
        boolean dismissed;
        final Map<String, Member> members = new LinkedHashMap<>();
        /** Users who turned notices off, pinned the group, show nicknames. */
        final Set<String> quiet = new HashSet<>();
        final Set<String> pinned = new HashSet<>();
        final Set<String> showNick = new HashSet<>();
    }

    private static final class Member {
        String userId;
        int role;
        boolean active = true;
        String markName = "";
        long silenceTime;
        int prohibitedRedpacket;
        String inviterId;
        /** 1 invited, 2 joined by a member's QR code. */
        int joinType;
        long joinTime = System.currentTimeMillis();
    }

    private static final class Transfer {
        String id;
        String groupId;
        String from;
        String to;
    }

    GroupsArea(StandInServer server) {
        this.server = server;
        current = this;
        // A fourth account, so that a group has two members besides its owner while 13800000002
        // keeps its device check.
        server.addUser("10004", "13800000004", StandInServer.PASSWORD, "Fourth", true);
    }

    @Override
    public StandInServer.Reply handle(String path, JsonObject body, String phone) {
        boolean top = path.startsWith("top/") && groups.containsKey(StandInServer.string(body, "targetId"));
        if (!path.startsWith("group/") && !path.startsWith("groupRecord/") && !path.startsWith("groupNote/") && !top) {
            return null;
        }
        if (phone == null) return StandInServer.expired();
        String me = server.userId(phone);
        if (path.equals("group/createGroup")) return create(me, body);
        String groupId = StandInServer.string(body, top ? "targetId" : "groupId");
        if (groupId == null && path.equals("group/verifyTransferGroup")) {
            Transfer transfer = transfers.get(StandInServer.string(body, "transferId"));
            groupId = transfer == null ? null : transfer.groupId;
        }
        Group group = groupId == null ? null : groups.get(groupId);
        if (group == null) return StandInServer.error(10030001, "群不存在");
        if (path.equals("group/joinGroupMember")) return join(group, me, body);
        Member self = group.members.get(me);
        if (self == null) return StandInServer.error(10030002, "你不是该群成员");
        // What a past member may still read: the group and its members, to see that they left.
        switch (path) {
            case "group/getGroup":
                return StandInServer.ok(view(group, me));
            case "group/getGroupMembers": {
                List<Object> list = new ArrayList<>();
                for (Member member : group.members.values()) list.add(view(group, member));
                return StandInServer.ok(list);
            }
            case "group/getGroupUserDetails": {
                Member member = group.members.get(StandInServer.string(body, "userId"));
                return member == null ? StandInServer.error(10030003, "该用户不是群成员") : StandInServer.ok(view(group, member));
            }
            default:
                break;
        }
        if (group.dismissed) return StandInServer.error(10030004, "该群已解散");
        if (!self.active) return StandInServer.error(10030002, "你不是该群成员");
        boolean manager = self.role == OWNER || self.role == ADMIN;
        switch (path) {
            case "group/queryQrCodeGroupInformation":
                return StandInServer.ok(view(group, me));
            case "group/joinGroupMembers": {
                List<Object> added = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (String id : strings(body, "merberUserIds")) {
                    Member member = add(group, id, me, 1);
                    if (member == null) continue;
                    added.add(view(group, member));
                    names.add(name(id));
                }
                if (added.isEmpty()) return StandInServer.error(10030005, "所选用户已在群中");
                notice(group, me, "GROUP_JOIN_OTHER", name(me) + "邀请" + String.join("、", names) + "加入了群聊");
                return StandInServer.ok(added);
            }
            case "group/updGroupName": {
                if (!manager) return denied();
                String name = StandInServer.string(body, "name");
                if (name == null || name.trim().isEmpty()) return StandInServer.error(10030006, "群名称不能为空");
                group.name = name;
                notice(group, me, "GROUP_MODIFY_NAME", name(me) + "修改群名为\"" + name + "\"");
                return StandInServer.ok(null);
            }
            case "group/updGroupHeadUrl": {
                if (!manager) return denied();
                String url = StandInServer.string(body, "groupUrl");
                group.headUrl = url == null ? "" : url;
                notice(group, me, "GROUP_MODIFY_HEAD_IMG", name(me) + "修改了群头像");
                return StandInServer.ok(null);
            }
            case "groupNote/setUpGroupNote": {
                if (!manager) return denied();
                String content = StandInServer.string(body, "content");
                group.notice = content == null ? "" : content;
                notice(group, me, "GROUP_NOTE", group.notice);
                return StandInServer.ok(null);
            }
            case "group/updateGroupMute":
                if (!manager) return denied();
                group.allMute = intOf(body, "isSlence");
                notice(group, me, group.allMute == 1 ? "GROUP_ALL_BAN_TALK" : "GROUP_ALL_BAN_TALK_RELIEVE",
                        name(me) + (group.allMute == 1 ? "开启了全员禁言" : "关闭了全员禁言"));
                return StandInServer.ok(null);
            case "group/groupMemberProtection":
                if (!manager) return denied();
                group.memberProtect = intOf(body, "status");
                return StandInServer.ok(null);
            case "group/updGroupDoNotDisturb":
                toggle(group.quiet, me);
                return StandInServer.ok(null);
            case "group/updateShowGorupNikeName":
                toggle(group.showNick, me);
                return StandInServer.ok(null);
            case "top/addTop":
                group.pinned.add(me);
                return StandInServer.ok(null);
            case "top/delTop":
                group.pinned.remove(me);
                return StandInServer.ok(null);
            case "group/updGroupMemberMark": {
                String markName = StandInServer.string(body, "markName");
                self.markName = markName == null ? "" : markName;
                return StandInServer.ok(null);
            }
            case "groupRecord/groupMemberRecordListPage": {
                if (!manager) return denied();
                int current = Math.max(1, intOf(body, "current"));
                int size = Math.max(1, intOf(body, "size"));
                List<Object> records = new ArrayList<>();
                List<Member> all = new ArrayList<>(group.members.values());
                for (int i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) records.add(record(all.get(i)));
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("current", current);
                page.put("records", records);
                return StandInServer.ok(page);
            }
            case "group/getGroupMemberType": {
                Member member = group.members.get(StandInServer.string(body, "targetId"));
                return member == null ? StandInServer.error(10030003, "该用户不是群成员") : StandInServer.ok(record(member));
            }
            case "group/setGroupMembersRoleBatch": {
                if (self.role != OWNER) return denied();
                int role = intOf(body, "role");
                if (role != ADMIN && role != 0) return StandInServer.error(10030007, "角色不正确");
                for (String id : strings(body, "setUserId")) {
                    Member member = group.members.get(id);
                    if (member == null || !member.active || member.role == OWNER) continue;
                    member.role = role;
                    notice(group, me, role == ADMIN ? "GROUP_SET_MANAGE" : "GROUP_REM_MANAGE",
                            name(id) + (role == ADMIN ? "被设为管理员" : "被取消管理员"));
                }
                return StandInServer.ok(null);
            }
            case "group/updGrouoMemberMuteStateTime": {
                if (!manager) return denied();
                long time = body.has("silenceTime") ? body.get("silenceTime").getAsLong() : 0;
                for (String id : strings(body, "setUserId")) {
                    Member member = group.members.get(id);
                    if (member == null || !member.active || member.role == OWNER || member.role == self.role) continue;
                    member.silenceTime = time;
                    notice(group, me, time > 0 ? "GROUP_BAN_TALK" : "GROUP_BAN_TALK_RELIEVE",
                            name(id) + (time > 0 ? "被禁言" : "被解除禁言"));
                }
                return StandInServer.ok(null);
            }
            case "group/prohibitedRedpacket": {
                if (!manager) return denied();
                Member member = group.members.get(StandInServer.string(body, "prohibitUserId"));
                if (member == null || !member.active) return StandInServer.error(10030003, "该用户不是群成员");
                if (member.role == OWNER || member.role == self.role) return denied();
                member.prohibitedRedpacket = intOf(body, "status");
                return StandInServer.ok(null);
            }
            case "group/remGroupMembers": {
                if (!manager) return denied();
                for (String id : strings(body, "merberUserIds")) {
                    Member member = group.members.get(id);
                    if (member != null && member.active && (member.role == OWNER || member.role == self.role)) return denied();
                }
                for (String id : strings(body, "merberUserIds")) {
                    Member member = group.members.get(id);
                    if (member == null || !member.active) continue;
                    notice(group, me, "GROUP_FORCED_OUT", name(id) + "被" + name(me) + "移出了群聊");
                    member.active = false;
                }
                server.im.setGroupMembers(group.id, activeIds(group));
                return StandInServer.ok(null);
            }
            case "group/transferGroup": {
                if (self.role != OWNER) return denied();
                String to = StandInServer.string(body, "transUserId");
                Member member = group.members.get(to);
                if (member == null || !member.active || to.equals(me)) return StandInServer.error(10030003, "该用户不是群成员");
                Transfer transfer = new Transfer();
                transfer.id = "t" + nextId++;
                transfer.groupId = group.id;
                transfer.from = me;
                transfer.to = to;
                transfers.put(transfer.id, transfer);
                offer(group, transfer);
                return StandInServer.ok(null);
            }
            case "group/verifyTransferGroup": {
                Transfer transfer = transfers.get(StandInServer.string(body, "transferId"));
                if (transfer == null || !transfer.to.equals(me)) return StandInServer.error(10030008, "转让不存在");
                transfers.remove(transfer.id);
                Member from = group.members.get(transfer.from);
                if (intOf(body, "type") != 1) {
                    notice(group, me, "GROUP_REFUND_TRANS", name(me) + "拒绝了群转让");
                    return StandInServer.ok(null);
                }
                if (from.role != OWNER) return StandInServer.error(10030008, "转让不存在");
                from.role = 0;
                self.role = OWNER;
                notice(group, me, "GROUP_AGREE_TRANS", name(me) + "已成为新群主");
                return StandInServer.ok(null);
            }
            case "group/quitGroup":
                if (self.role == OWNER) return StandInServer.error(10030009, "群主需先转让群或解散群");
                // The one who leaves has cleared the group on its side: only those who stay are told.
                self.active = false;
                self.role = 0;
                notice(group, me, "MIN_NOTICE_TEXT", name(me) + "退出了群聊");
                server.im.setGroupMembers(group.id, activeIds(group));
                return StandInServer.ok(null);
            case "group/dismissGroup":
                if (self.role != OWNER) return denied();
                self.active = false;
                notice(group, me, "DISBAND_GROUP_CHAT", "群主已解散该群");
                group.dismissed = true;
                for (Member member : group.members.values()) member.active = false;
                server.im.setGroupMembers(group.id, Set.of());
                return StandInServer.ok(null);
            default:
                return new StandInServer.Reply(404, StandInServer.bean(404, "未知接口: " + path, null));
        }
    }

    /** The user's groups, the members of those it is in, and those it pinned as conversations (ConversationIn rows). */
    @Override
    public void ready(String phone, Map<String, Object> ready) {
        String me = server.userId(phone);
        List<Object> mine = new ArrayList<>();
        List<Object> members = new ArrayList<>();
        List<Object> pinned = new ArrayList<>();
        for (Group group : groups.values()) {
            Member self = group.members.get(me);
            if (self == null) continue;
            mine.add(view(group, me));
            if (group.dismissed || !self.active) continue;
            for (Member member : group.members.values()) members.add(view(group, member));
            if (!group.pinned.contains(me)) continue;
            Map<String, Object> top = new LinkedHashMap<>();
            top.put("targetId", group.id);
            top.put("targetName", group.name);
            top.put("targetHeadUrl", group.headUrl);
            top.put("targetType", 2);
            top.put("topState", 1);
            top.put("isActive", true);
            pinned.add(top);
        }
        ready.put("group", mine);
        ready.put("groupMemberList", members);
        ready.put("topList", pinned);
    }

    private StandInServer.Reply create(String me, JsonObject body) {
        Group group = new Group();
        group.id = String.valueOf(20000 + nextId++);
        List<String> ids = strings(body, "merberUserIds");
        ids.remove(me);
        if (ids.isEmpty()) return StandInServer.error(10030010, "请选择群成员");
        String name = StandInServer.string(body, "name");
        group.name = name == null || name.trim().isEmpty() ? "" : name;
        String url = StandInServer.string(body, "groupUrl");
        group.headUrl = url == null ? "" : url;
        groups.put(group.id, group);
        add(group, me, null, 0).role = OWNER;
        List<String> names = new ArrayList<>();
        for (String id : ids) {
            if (add(group, id, me, 1) != null) names.add(name(id));
        }
        if (group.name.isEmpty()) {
            List<String> all = new ArrayList<>();
            all.add(name(me));
            all.addAll(names);
            group.name = String.join("、", all);
        }
        notice(group, me, "GROUP_JOIN_ME", name(me) + "邀请" + String.join("、", names) + "加入了群聊");
        return StandInServer.ok(view(group, me));
    }

    /** A member who joins from a member's QR code. */
    private StandInServer.Reply join(Group group, String me, JsonObject body) {
        String inviter = StandInServer.string(body, "inviteUserId");
        Member by = inviter == null ? null : group.members.get(inviter);
        if (group.dismissed || by == null || !by.active) return StandInServer.error(10030011, "二维码已失效");
        if (!me.equals(StandInServer.string(body, "merberUserId"))) return denied();
        if (add(group, me, inviter, 2) == null) return StandInServer.error(10030005, "你已在群中");
        notice(group, me, "JOIN_GROUP_BY_QR", name(me) + "通过扫描" + name(inviter) + "分享的二维码加入群聊");
        return StandInServer.ok(null);
    }

    /** Adds (or brings back) an existing user; null when there is no such user or they are in already. */
    private Member add(Group group, String userId, String inviter, int joinType) {
        if (server.userById(userId) == null) return null;
        Member member = group.members.get(userId);
        if (member != null && member.active) return null;
        member = new Member();
        member.userId = userId;
        member.inviterId = inviter;
        member.joinType = joinType;
        group.members.put(userId, member);
        server.im.setGroupMembers(group.id, activeIds(group));
        return member;
    }

    private static Set<String> activeIds(Group group) {
        Set<String> ids = new HashSet<>();
        for (Member member : group.members.values()) if (member.active) ids.add(member.userId);
        return ids;
    }

    /** The group as the user sees it (a Group row of the app). */
    private Map<String, Object> view(Group group, String userId) {
        Member member = group.members.get(userId);
        String owner = null;
        for (Member m : group.members.values()) if (m.role == OWNER) owner = m.userId;
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("groupId", group.id);
        view.put("groupName", group.name);
        view.put("headUrl", group.headUrl);
        view.put("createUserId", owner);
        view.put("groupUserRole", member != null && member.active ? member.role : 0);
        view.put("describe", group.notice);
        view.put("silenceState", group.allMute);
        view.put("merberProtect", group.memberProtect);
        view.put("receiveTip", group.quiet.contains(userId) ? 0 : 1);
        view.put("topState", group.pinned.contains(userId) ? 1 : 0);
        view.put("showGroupNickName", group.showNick.contains(userId) ? 1 : 0);
        view.put("isActive", !group.dismissed && member != null && member.active);
        view.put("del", group.dismissed ? 1 : 0);
        return view;
    }

    /** A member as the app's GroupMember row has it. */
    private Map<String, Object> view(Group group, Member member) {
        Map<String, Object> user = server.userById(member.userId);
        String name = (String) user.get("nickName");
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("groupId", group.id);
        view.put("memberId", member.userId);
        view.put("nickName", name);
        view.put("headUrl", user.get("headUrl"));
        view.put("role", member.active ? member.role : 0);
        view.put("markName", member.markName);
        view.put("muteStatus", member.silenceTime > 0 ? 2 : 1);
        view.put("silenceTime", member.silenceTime > 0 ? String.valueOf(member.silenceTime) : "");
        view.put("prohibitedRedpacket", member.prohibitedRedpacket);
        view.put("inviterUserId", member.inviterId);
        view.put("inviterUserName", member.inviterId == null ? null : name(member.inviterId));
        view.put("inviteType", member.joinType);
        view.put("inviteTime", member.joinTime);
        view.put("isActive", member.active);
        view.put("del", member.active ? 0 : 1);
        view.put("firstUpperCase", name.isEmpty() || !Character.isLetter(name.charAt(0)) ? "#" : name.substring(0, 1).toUpperCase());
        view.put("pinYin", name.toUpperCase());
        return view;
    }

    /** How the member came in (a GroupMemberRecord). */
    private Map<String, Object> record(Member member) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("userId", member.userId);
        record.put("invitePeopleName", member.inviterId == null ? null : name(member.inviterId));
        record.put("invitePeopleUrl", member.inviterId == null ? null : server.userById(member.inviterId).get("headUrl"));
        record.put("type", member.joinType);
        record.put("groupMemberRecordTime", member.joinTime);
        return record;
    }

    /** A group notice from the user who made the change, to every member still in the group. */
    private void notice(Group group, String from, String type, String text) {
        for (String to : activeIds(group)) {
            try {
                server.im.push(to, message(group, from, to, type).put("body", new JSONObject().put("msgString", text).toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The transfer offered to its receiver, who accepts or refuses it on the transfer list. */
    private void offer(Group group, Transfer transfer) {
        try {
            JSONObject content = new JSONObject().put("transferId", transfer.id).put("groupId", group.id)
                    .put("userId", transfer.from).put("transUserId", transfer.to).put("title", group.name)
                    .put("headUrl", group.headUrl).put("content", name(transfer.from) + "将群\"" + group.name + "\"转让给你");
            server.im.push(transfer.to, message(group, transfer.from, transfer.to, "GROUP_TRANS").put("body", content.toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject message(Group group, String from, String to, String type) throws JSONException {
        Map<String, Object> sender = server.userById(from);
        return named(group.id, new JSONObject().put("msgId", UUID.randomUUID().toString())
                .put("sendId", from).put("sendName", sender.get("nickName")).put("sendHeadUrl", sender.get("headUrl"))
                .put("targetType", "GROUP").put("receiveId", to).put("messageType", type)
                .put("sendTime", System.currentTimeMillis()));
    }

    /** The message in the group's chat, with the group's name and head, from which the members' rows are named. */
    JSONObject named(String groupId, JSONObject message) throws JSONException {
        Group group = groups.get(groupId);
        return message.put("targetId", group.id).put("targetName", group.name).put("targetHeadUrl", group.headUrl);
    }

    private String name(String userId) {
        Map<String, Object> user = server.userById(userId);
        return user == null ? userId : (String) user.get("nickName");
    }

    private static void toggle(Set<String> set, String userId) {
        if (!set.remove(userId)) set.add(userId);
    }

    private static StandInServer.Reply denied() {
        return StandInServer.error(10030012, "没有权限");
    }

    private static int intOf(JsonObject body, String name) {
        String value = StandInServer.string(body, name);
        return value == null ? 0 : (int) Double.parseDouble(value);
    }

    /** An id list, sent as a JSON array. */
    private static List<String> strings(JsonObject body, String name) {
        List<String> list = new ArrayList<>();
        if (body.has(name) && body.get(name).isJsonArray()) {
            JsonArray array = body.getAsJsonArray(name);
            for (JsonElement e : array) if (!e.isJsonNull()) list.add(e.getAsString());
        }
        return list;
    }
}
