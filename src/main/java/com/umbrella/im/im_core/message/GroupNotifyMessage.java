/*
 * Takes msgString from the body once, at construction, as the hint text; a missing key or JSON
 * null leaves it null.
 */
package com.umbrella.im.im_core.message;

import com.umbrella.im.db.bean.Message;
import com.umbrella.im.db.table.XMMessage;

/**
 * A notice in a group chat (joins, renames, bans ...), shown as a hint line.
 */
public class GroupNotifyMessage extends Message {
    private final String msgString;

    public GroupNotifyMessage(XMMessage xmMessage) {
        super(xmMessage);
        msgString = optString(body(), "msgString");
    }

    public String getMsgString() {
        return msgString;
    }
}
