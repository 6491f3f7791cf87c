/*
 * Reads the hint text from the body key msgString once, at construction; it is null when the key
 * is missing or JSON null.
 */
package com.umbrella.im.im_core.message;

import com.umbrella.im.db.bean.Message;
import com.umbrella.im.db.table.XMMessage;

/**
 * A notice in a one-to-one chat, shown as a hint line.
 */
public class SingleNotifyMessage extends Message {
    private final String msgString;

    public SingleNotifyMessage(XMMessage xmMessage) {
        super(xmMessage);
        msgString = optString(body(), "msgString");
    }

    public String getMsgString() {
        return msgString;
    }
}
