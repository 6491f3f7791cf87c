/*
 * Parses the body once and keeps the card's user id, nickname and head image URL. Each is null
 * when its key is missing or JSON null, and numbers come back as text: a userId of 42 gives "42".
 */
package com.umbrella.im.im_core.message;

import com.umbrella.im.db.bean.Message;
import com.umbrella.im.db.table.XMMessage;

import org.json.JSONObject;

/**
 * A user's card sent in a chat.
 */
public class VcardMessage extends Message {
    private final String userId;
    private final String nickName;
    private final String headUrl;

    public VcardMessage(XMMessage xmMessage) {
        super(xmMessage);
        JSONObject body = body();
        userId = optString(body, "userId");
        nickName = optString(body, "nickName");
        headUrl = optString(body, "headUrl");
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }
}
