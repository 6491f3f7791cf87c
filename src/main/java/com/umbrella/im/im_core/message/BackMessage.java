/*
 * Parses the body once and keeps five text values: the sender's id and name, the withdrawer's id
 * and name, and the text the message had. Each one is null when its key is missing or JSON null,
 * and none of them changes after construction.
 */
package com.umbrella.im.im_core.message;

import com.umbrella.im.db.bean.Message;
import com.umbrella.im.db.table.XMMessage;

import org.json.JSONObject;

/**
 * A withdrawn message: who sent it, who withdrew it, and the text it had (for re-editing).
 */
public class BackMessage extends Message {
    private final String sendMsgUserId;
    private final String sendMsgUserName;
    private final String withdrawUserId;
    private final String withdrawUserName;
    private final String orginMsgText;

    public BackMessage(XMMessage xmMessage) {
        super(xmMessage);
        JSONObject body = body();
        sendMsgUserId = optString(body, "sendMsgUserId");
        sendMsgUserName = optString(body, "sendMsgUserName");
        withdrawUserId = optString(body, "withdrawUserId");
        withdrawUserName = optString(body, "withdrawUserName");
        // The body key is exactly orginMsgText; a body that uses any other key leaves this field
        // null.
        orginMsgText = optString(body, "orginMsgText");
    }

    public String getSendMsgUserId() {
        return sendMsgUserId;
    }

    public String getSendMsgUserName() {
        return sendMsgUserName;
    }

    public String getWithdrawUserId() {
        return withdrawUserId;
    }

    public String getWithdrawUserName() {
        return withdrawUserName;
    }

    public String getOrginMsgText() {
        return orginMsgText;
    }
}
