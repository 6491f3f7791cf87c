/*
 * Parses the body once and keeps the recipient list, packet type, text, wallet id and amount; none
 * of them changes afterwards. limitUser keeps the shape of the JSON: null when the key is missing
 * or not an array, an empty list for [], and one LimitUser per element otherwise.
 */
package com.umbrella.im.im_core.message;

import com.umbrella.im.db.bean.Message;
import com.umbrella.im.db.table.XMMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A red packet. redPacketType 2 is an exclusive packet for the users in limitUser; walletType is
 * the id of the wallet it is paid from.
 */
public class RedPacketMessage extends Message {
    private final List<LimitUser> limitUser;
    private final int redPacketType;
    private final String msgString;
    private final String walletType;
    private final String redPacketAmount;

    public RedPacketMessage(XMMessage xmMessage) {
        super(xmMessage);
        JSONObject body = body();
        JSONArray users = body.optJSONArray("limitUser");
        if (users == null) {
            limitUser = null;
        } else {
            limitUser = new ArrayList<>();
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.optJSONObject(i);
                // An element that is not an object still adds a LimitUser with a null remarkName,
                // so the list is as long as the array: [{"remarkName":"a"}, 5] gives two entries.
                limitUser.add(new LimitUser(user == null ? null : optString(user, "remarkName")));
            }
        }
        // optInt reads 0 when the key is absent, and text such as "2" is taken as 2.
        redPacketType = body.optInt("redPacketType");
        msgString = optString(body, "msgString");
        walletType = optString(body, "walletType");
        // Kept as text rather than parsed, so no number conversion or rounding happens here.
        redPacketAmount = optString(body, "redPacketAmount");
    }

    public List<LimitUser> getLimitUser() {
        return limitUser;
    }

    public int getRedPacketType() {
        return redPacketType;
    }

    public String getMsgString() {
        return msgString;
    }

    public String getWalletType() {
        return walletType;
    }

    public String getRedPacketAmount() {
        return redPacketAmount;
    }

    /** A user an exclusive packet is for. */
    public static class LimitUser {
        private final String remarkName;

        public LimitUser(String remarkName) {
            this.remarkName = remarkName;
        }

        public String getRemarkName() {
            return remarkName;
        }
    }
}
