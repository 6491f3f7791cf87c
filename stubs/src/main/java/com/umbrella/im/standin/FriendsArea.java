package com.umbrella.im.standin;

import com.google.gson.JsonObject;

import net.sourceforge.pinyin4j.PinyinHelper;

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
 * The server stand-in's friend endpoints (friend/..., user/selectUser, friendCSH/addSCHFriend):
 * per user its friends (each with the remark the user gave), its blacklist and the friend requests
 * it received. A request, its acceptance and its refusal reach the other user as an IM notice.
 */
final class FriendsArea implements StandInServer.Area {
    /** The customer-service account every user may add (the app falls back to this id). */
    static final String SERVICE_ID = "666666";

    private final StandInServer server;
    /** user id to (friend id to the remark the user gave, "" for none). */
    private final Map<String, Map<String, String>> friends = new HashMap<>();
    private final Map<String, Set<String>> blacklists = new HashMap<>();
    /** user id to (requester id to the request's message). */
    private final Map<String, Map<String, String>> requests = new HashMap<>();

    FriendsArea(StandInServer server) {
        this.server = server;
    }

    @Override
    public StandInServer.Reply handle(String path, JsonObject body, String phone) {
        if (!path.startsWith("friend/") && !path.startsWith("friendCSH/") && !path.equals("user/selectUser")) {
            return null;
        }
        if (phone == null) return StandInServer.expired();
        String me = server.userId(phone);
        String other = StandInServer.string(body, "friendUserId");
        switch (path) {
            case "user/selectUser": {
                Map<String, Object> user = server.usersByPhone.get(StandInServer.string(body, "phoneNo"));
                if (user == null) return StandInServer.error(10020001, "该用户不存在");
                Map<String, Object> found = new LinkedHashMap<>();
                found.put("userId", user.get("userId"));
                found.put("nickName", user.get("nickName"));
                found.put("headUrl", user.get("headUrl"));
                return StandInServer.ok(List.of(found));
            }
            case "friend/getFriendList":
                return StandInServer.ok(friendList(me));
            case "friend/getBlackList": {
                List<Object> list = new ArrayList<>();
                for (String id : blacklistOf(me)) list.add(info(me, id));
                return StandInServer.ok(list);
            }
            case "friendCSH/addSCHFriend":
                if (server.userById(SERVICE_ID) == null) server.addUser(SERVICE_ID, "10000", UUID.randomUUID().toString(), "客服", true);
                befriend(me, SERVICE_ID);
                return StandInServer.ok(info(me, SERVICE_ID));
            default:
                break;
        }
        if (other == null || server.userById(other) == null) return StandInServer.error(10020001, "该用户不存在");
        switch (path) {
            case "friend/queryUserInfo":
            case "friend/getUserFriend":
                return StandInServer.ok(info(me, other));
            case "friend/requestAddFriend": {
                if (friendsOf(me).containsKey(other)) return StandInServer.error(10020002, "对方已是你的好友");
                if (blacklistOf(other).contains(me)) return StandInServer.error(10020003, "对方拒绝添加");
                String message = StandInServer.string(body, "reqMsg");
                requests.computeIfAbsent(other, k -> new LinkedHashMap<>()).put(me, message == null ? "" : message);
                notice(me, other, "NOTICE_FRIEND_ADD_ASK", message);
                Map<String, Object> auth = new LinkedHashMap<>();
                auth.put("isNeedAuth", 1);
                return StandInServer.ok(auth);
            }
            case "friend/acceptRequest":
            case "friend/rejectRequest": {
                Map<String, String> mine = requests.getOrDefault(me, new HashMap<>());
                if (!mine.containsKey(other)) return StandInServer.error(10020004, "好友申请不存在");
                mine.remove(other);
                boolean accept = path.equals("friend/acceptRequest");
                if (accept) befriend(me, other);
                notice(me, other, accept ? "FRIEND_AGREE" : "FRIEND_ASK_REJECT", accept ? "我通过了你的好友申请，现在可以开始聊天了" : "我拒绝了你的好友申请");
                return StandInServer.ok(null);
            }
            case "friend/delFriend":
                friendsOf(me).remove(other);
                friendsOf(other).remove(me);
                return StandInServer.ok(null);
            case "friend/addBlacklist":
                blacklistOf(me).add(other);
                return StandInServer.ok(null);
            case "friend/removeBlackList":
                blacklistOf(me).remove(other);
                return StandInServer.ok(null);
            case "friend/updateRemark": {
                if (!friendsOf(me).containsKey(other)) return StandInServer.error(10020005, "对方不是你的好友");
                String remark = StandInServer.string(body, "remark");
                friendsOf(me).put(other, remark == null ? "" : remark);
                return StandInServer.ok(null);
            }
            default:
                return new StandInServer.Reply(404, StandInServer.bean(404, "未知接口: " + path, null));
        }
    }

    @Override
    public void ready(String phone, Map<String, Object> ready) {
        ready.put("friends", friendList(server.userId(phone)));
    }

    private List<Object> friendList(String me) {
        List<Object> list = new ArrayList<>();
        for (String id : friendsOf(me).keySet()) list.add(info(me, id));
        return list;
    }

    private Map<String, String> friendsOf(String userId) {
        return friends.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    private Set<String> blacklistOf(String userId) {
        return blacklists.computeIfAbsent(userId, k -> new HashSet<>());
    }

    private void befriend(String a, String b) {
        friendsOf(a).putIfAbsent(b, "");
        friendsOf(b).putIfAbsent(a, "");
    }

    /** The user as the viewer sees it (a FriendInfo): the viewer's remark, and the sort letter of the name shown. */
    private Map<String, Object> info(String viewer, String userId) {
        Map<String, Object> user = server.userById(userId);
        String remark = friendsOf(viewer).get(userId);
        String name = remark == null || remark.isEmpty() ? (String) user.get("nickName") : remark;
        String pinYin = pinYin(name);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("friendId", userId);
        info.put("nickName", user.get("nickName"));
        info.put("remark", remark);
        info.put("headUrl", user.get("headUrl"));
        info.put("sex", user.get("sex"));
        info.put("mobile", user.get("phoneNo"));
        info.put("friendState", remark != null ? 1 : 0);
        info.put("blackState", blacklistOf(viewer).contains(userId) ? 1 : 0);
        info.put("isActive", true);
        // Alerts on: no call of the app mutes a friend's chat (FriendNet.setReceiveTip has no caller).
        info.put("receiveTip", 1);
        info.put("pinYin", pinYin);
        info.put("firstUpperCase", Character.isLetter(pinYin.charAt(0)) ? pinYin.substring(0, 1) : "#");
        return info;
    }

    private static String pinYin(String name) {
        StringBuilder out = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
            out.append(readings == null || readings.length == 0 ? String.valueOf(c) : readings[0].replaceAll("[0-9]", ""));
        }
        return out.length() == 0 ? "#" : out.toString().toUpperCase();
    }

    /** An IM notice from one user to the other, in the receiver's chat with the sender. */
    private void notice(String from, String to, String type, String text) {
        Map<String, Object> sender = server.userById(from);
        try {
            JSONObject message = new JSONObject().put("msgId", UUID.randomUUID().toString())
                    .put("sendId", from).put("sendName", sender.get("nickName")).put("sendHeadUrl", sender.get("headUrl"))
                    .put("targetId", from).put("targetName", sender.get("nickName")).put("targetType", "MAM")
                    .put("receiveId", to).put("messageType", type).put("sendTime", System.currentTimeMillis())
                    .put("body", new JSONObject().put("msgString", text == null ? "" : text).toString());
            server.im.push(to, message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
