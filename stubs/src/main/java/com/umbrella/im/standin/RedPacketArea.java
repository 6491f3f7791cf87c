/*
 * handle first expires every open packet older than EXPIRY on each signed-in request, then routes
 * by path. Sending checks the amount and count, checks that the target exists, pays from
 * WalletArea, splits the amount into shares up front, and pushes the packet's message through
 * server.im. Opening hands out the shares in the order people open it, credits each to the
 * opener's wallet and pushes hints; the packet's status becomes 1 once every share is taken.
 * Expiry credits left() back to the sender. The static current instance lets elapse shift the
 * offset that now() adds to the system clock.
 */
package com.umbrella.im.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the red-packet part of the app's server: a packet is paid from the sender's balance
 * (WalletArea) with the pay password and announced in the chat as an IM message; each member opens
 * one share of it once (a random packet is split when sent), the chat gets a hint of who opened
 * it, and what is left a day after sending goes back to the sender.
 */
public final class RedPacketArea implements StandInServer.Area {

    /** rpktType: a group's random packet, a plain packet of a single chat, an exclusive one. */
    static final int RANDOM = 0, PLAIN = 1, EXCLUSIVE = 2;
    static final BigDecimal MAX_AMOUNT = new BigDecimal("200.00");
    static final long EXPIRY = 24 * 60 * 60 * 1000L;
    /** The bills of BillType. */
    static final int BILL_REDPACKET = 2, BILL_REFUND = 5;

    private static RedPacketArea current;

    private final StandInServer server;
    private final Map<String, Packet> packets = new LinkedHashMap<>();
    private final Random random = new Random();
    private long clockOffset;
    private int next = 1;

    private static final class Packet {
        String rpktNo, sendPhone, sendId, targetId, content;
        boolean group;
        int type, count;
        BigDecimal amount;
        long sendTime;
        /** 0 open, 1 all taken, 2 expired. */
        int status;
        List<String> specifyIds = new ArrayList<>();
        List<BigDecimal> shares = new ArrayList<>();
        List<Map<String, Object>> received = new ArrayList<>();

        BigDecimal left() {
            BigDecimal left = BigDecimal.ZERO;
            for (int i = received.size(); i < shares.size(); i++) left = left.add(shares.get(i));
            return left.setScale(2);
        }
    }

    RedPacketArea(StandInServer server) {
        this.server = server;
        current = this;
    }

    @Override
    public void phoneChanged(String from, String to) {
        for (Packet packet : packets.values()) if (packet.sendPhone.equals(from)) packet.sendPhone = to;
    }

    /** Moves the stand-in's clock on by millis, so packets can expire. For tests only. */
    public static void elapse(long millis) {
        synchronized (current.server) {
            current.clockOffset += millis;
        }
    }

    @Override
    public StandInServer.Reply handle(String path, JsonObject body, String phone) {
        // asked before the wallet, so that a balance read after a packet expired holds what came back
        if (phone != null) expire();
        if (!path.startsWith("redpacket/") && !path.equals("group/openGroupRedpacket")
                && !path.equals("wallet/getMaxRedPacketAmount")) {
            return null;
        }
        if (phone == null) return StandInServer.expired();
        switch (path) {
            case "wallet/getMaxRedPacketAmount": {
                Map<String, Object> max = new LinkedHashMap<>();
                max.put("maxAmount", MAX_AMOUNT.toPlainString());
                return StandInServer.ok(max);
            }
            case "redpacket/sendRedpacket":
                return send(phone, body);
            case "redpacket/openRedpacket":
            case "group/openGroupRedpacket":
                return open(phone, packets.get(StandInServer.string(body, "rpktNo")));
            case "redpacket/redpacketDetails": {
                Packet packet = packets.get(StandInServer.string(body, "rpktNo"));
                return packet == null ? missing() : StandInServer.ok(detail(packet, server.userId(phone)));
            }
            case "redpacket/getMamRedpacket":
            case "redpacket/getGroupRedpacket":
                return StandInServer.ok(uncollected(server.userId(phone), StandInServer.string(body, "targetId"),
                        path.endsWith("GroupRedpacket")));
            default:
                return null;
        }
    }

    private StandInServer.Reply send(String phone, JsonObject body) {
        BigDecimal amount = WalletArea.amount(body);
        if (amount == null) return StandInServer.error(30030005, "金额格式错误");
        int count = body.has("rpktCount") ? body.get("rpktCount").getAsInt() : 1;
        if (count < 1) return StandInServer.error(30050002, "红包个数有误");
        if (amount.compareTo(MAX_AMOUNT) > 0) {
            return StandInServer.error(30050001, "单个红包金额不可超过" + MAX_AMOUNT.toPlainString() + "元");
        }
        if (amount.compareTo(new BigDecimal("0.01").multiply(BigDecimal.valueOf(count))) < 0) {
            return StandInServer.error(30050003, "单个红包金额不可低于0.01元");
        }
        Packet packet = new Packet();
        packet.group = body.has("targetType") && body.get("targetType").getAsInt() == 2;
        packet.targetId = StandInServer.string(body, "targetId");
        packet.type = Integer.parseInt(StandInServer.string(body, "rpktType"));
        if (body.has("specifyIds")) {
            for (JsonElement id : body.getAsJsonArray("specifyIds")) packet.specifyIds.add(id.getAsString());
        }
        if (packet.group ? !server.im.groupMembers(packet.targetId).contains(server.userId(phone))
                : server.phoneOf(packet.targetId) == null) {
            return StandInServer.error(30050004, "收红包的对象不存在");
        }
        StandInServer.Reply refused = WalletArea.current.payFromBalance(phone, StandInServer.string(body, "payPwd"),
                amount, BILL_REDPACKET);
        if (refused != null) return refused;
        packet.rpktNo = "P" + next++;
        packet.sendPhone = phone;
        packet.sendId = server.userId(phone);
        packet.content = StandInServer.string(body, "rpktContent");
        packet.amount = amount;
        packet.count = count;
        packet.sendTime = now();
        packet.shares = split(amount, count);
        packets.put(packet.rpktNo, packet);
        announce(packet);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("rpktNo", packet.rpktNo);
        return StandInServer.ok(reply);
    }

    /**
     * A random split: each share at least 0.01 and at most twice the mean of what is left, the
     * last share the rest.
     */
    private List<BigDecimal> split(BigDecimal amount, int count) {
        List<BigDecimal> shares = new ArrayList<>();
        long left = amount.movePointRight(2).longValueExact();
        for (int n = count; n > 1; n--) {
            long max = left / n * 2;
            long share = 1 + (max > 1 ? (long) (random.nextDouble() * (max - 1)) : 0);
            shares.add(BigDecimal.valueOf(share, 2));
            left -= share;
        }
        shares.add(BigDecimal.valueOf(left, 2));
        return shares;
    }

    private StandInServer.Reply open(String phone, Packet packet) {
        if (packet == null) return missing();
        String userId = server.userId(phone);
        if (packet.group ? !server.im.groupMembers(packet.targetId).contains(userId)
                : !userId.equals(packet.targetId)) {
            return StandInServer.error(30050005, "不能领取该红包");
        }
        if (packet.type == EXCLUSIVE && !packet.specifyIds.contains(userId)) {
            return StandInServer.error(30050006, "这是专属红包，只有指定的人可以领取");
        }
        for (Map<String, Object> r : packet.received) {
            if (userId.equals(r.get("userId"))) return StandInServer.error(30050007, "你已领取过该红包");
        }
        if (packet.status == 2) return StandInServer.error(30050008, "红包已过期");
        if (packet.status == 1) return StandInServer.error(30050009, "红包已被领完");
        BigDecimal share = packet.shares.get(packet.received.size());
        Map<String, Object> user = server.usersByPhone.get(phone);
        Map<String, Object> receive = new LinkedHashMap<>();
        receive.put("userId", userId);
        receive.put("name", user.get("nickName"));
        receive.put("headUrl", user.get("headUrl"));
        receive.put("amount", share.toPlainString());
        receive.put("receiveTime", now());
        packet.received.add(receive);
        WalletArea.current.creditBalance(phone, share, BILL_REDPACKET);
        String sender = name(packet.sendPhone);
        hint(packet, userId, "REDPACKAGE_RECEIVE", userId.equals(packet.sendId) ? "你领取了自己的红包" : "你领取了" + sender + "的红包");
        if (!userId.equals(packet.sendId)) hint(packet, packet.sendId, "REDPACKAGE_RECEIVE", user.get("nickName") + "领取了你的红包");
        if (packet.received.size() == packet.shares.size()) {
            packet.status = 1;
            hint(packet, packet.sendId, "REDPACKAGE_OVER", "你的红包已被领完");
        }
        return StandInServer.ok(detail(packet, userId));
    }

    /** A packet not all taken a day after it was sent goes back to its sender. */
    private void expire() {
        for (Packet packet : packets.values()) {
            if (packet.status == 0 && now() - packet.sendTime > EXPIRY) {
                packet.status = 2;
                BigDecimal left = packet.left();
                WalletArea.current.creditBalance(packet.sendPhone, left, BILL_REFUND);
                hint(packet, packet.sendId, "REDPACKAGE_EXPIRE", "红包已过期，未领取的" + left.toPlainString() + "元已退回");
            }
        }
    }

    private Map<String, Object> detail(Packet packet, String userId) {
        Map<String, Object> sender = server.usersByPhone.get(packet.sendPhone);
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("rpktNo", packet.rpktNo);
        detail.put("sendId", packet.sendId);
        detail.put("headUrl", sender.get("headUrl"));
        detail.put("remarkName", sender.get("nickName"));
        detail.put("rpktType", packet.type);
        detail.put("rpktContent", packet.content);
        detail.put("amount", packet.amount.toPlainString());
        detail.put("rpktCount", packet.count);
        detail.put("status", packet.status);
        boolean received = false;
        for (Map<String, Object> r : packet.received) received |= userId.equals(r.get("userId"));
        detail.put("received", received);
        detail.put("receiveList", packet.received);
        return detail;
    }

    private List<Map<String, Object>> uncollected(String userId, String targetId, boolean group) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Packet packet : packets.values()) {
            boolean inChat = group ? packet.group && packet.targetId.equals(targetId)
                    : !packet.group && (packet.sendId.equals(userId) && packet.targetId.equals(targetId)
                    || packet.sendId.equals(targetId) && packet.targetId.equals(userId));
            if (!inChat || packet.status != 0) continue;
            Map<String, Object> sender = server.usersByPhone.get(packet.sendPhone);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("rpktNo", packet.rpktNo);
            item.put("sendId", packet.sendId);
            item.put("sendName", sender.get("nickName"));
            item.put("sendHeadUrl", sender.get("headUrl"));
            item.put("rpktType", packet.type);
            item.put("rpktContent", packet.content);
            item.put("limitUser", limitUsers(packet));
            item.put("walletType", WalletArea.NEW_PAY);
            item.put("sendTime", packet.sendTime);
            item.put("targetType", packet.group ? 2 : 1);
            item.put("targetId", packet.targetId);
            item.put("amount", packet.left().toPlainString());
            list.add(item);
        }
        return list;
    }

    private List<Map<String, Object>> limitUsers(Packet packet) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (String id : packet.specifyIds) {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("userId", id);
            user.put("remarkName", server.phoneOf(id) == null ? id : name(server.phoneOf(id)));
            users.add(user);
        }
        return users;
    }

    /** The packet's message in the chat, to the sender and to its receivers. */
    private void announce(Packet packet) {
        try {
            JSONArray limitUser = new JSONArray();
            for (Map<String, Object> user : limitUsers(packet)) limitUser.put(new JSONObject(user));
            JSONObject body = new JSONObject().put("rpktNo", packet.rpktNo).put("redPacketType", packet.type)
                    .put("msgString", packet.content).put("walletType", String.valueOf(WalletArea.NEW_PAY))
                    .put("redPacketAmount", packet.amount.toPlainString()).put("limitUser", limitUser);
            String type = packet.type == EXCLUSIVE ? "REDPACKAGE_ASSIGN" : "REDPACKAGE_RANDOM";
            String msgId = UUID.randomUUID().toString();
            for (String to : receivers(packet)) {
                push(packet, to, packet.sendId, msgId, type, body);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A hint of the packet (opened, all taken, expired) to one user of its chat. */
    private void hint(Packet packet, String to, String type, String text) {
        try {
            push(packet, to, to, UUID.randomUUID().toString(), type,
                    new JSONObject().put("rpktNo", packet.rpktNo).put("msgString", text));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void push(Packet packet, String to, String from, String msgId, String type, JSONObject body) throws JSONException {
        Map<String, Object> sender = server.userById(from);
        String targetId = packet.group ? packet.targetId : to.equals(packet.sendId) ? packet.targetId : packet.sendId;
        long time = now();
        JSONObject message = new JSONObject().put("msgId", msgId).put("sendId", from)
                .put("sendName", sender.get("nickName")).put("sendHeadUrl", sender.get("headUrl"))
                .put("targetId", targetId).put("targetType", packet.group ? "GROUP" : "MAM")
                .put("receiveId", to).put("messageType", type).put("sendTime", time).put("receiveTime", time)
                .put("readStatus", "UNREAD").put("body", body.toString());
        server.im.push(to, packet.group ? GroupsArea.current.named(targetId, message)
                : message.put("targetName", server.userById(targetId).get("nickName")));
    }

    private Collection<String> receivers(Packet packet) {
        return packet.group ? Set.copyOf(server.im.groupMembers(packet.targetId)) : List.of(packet.sendId, packet.targetId);
    }

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private static StandInServer.Reply missing() {
        return StandInServer.error(30050010, "红包不存在");
    }

    private String name(String phone) {
        return (String) server.usersByPhone.get(phone).get("nickName");
    }
}
