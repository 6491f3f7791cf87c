/*
 * Keeps the hint text from the body key msgString. Whether the packet was received, used up or
 * expired comes from the row's message type, which getType returns unchanged and which is null
 * when the row has no type.
 */
package com.umbrella.im.im_core.message;

import com.umbrella.im.db.bean.Message;
import com.umbrella.im.db.constant.MessageTypeEnum;
import com.umbrella.im.db.table.XMMessage;

/**
 * A hint that a red packet was received, is used up or expired; its type is the message type.
 */
public class RedPacketStateMessage extends Message {
    private final String msgString;

    public RedPacketStateMessage(XMMessage xmMessage) {
        super(xmMessage);
        msgString = optString(body(), "msgString");
    }

    public MessageTypeEnum getType() {
        return getMessageType();
    }

    public String getMsgString() {
        return msgString;
    }
}
