/*
 * Reads msgString from the body once, at construction. It is null when the key is missing or JSON
 * null, and it never changes afterwards.
 */
package com.umbrella.im.im_core.message;

import com.umbrella.im.db.bean.Message;
import com.umbrella.im.db.table.XMMessage;

/**
 * A notice about a friendship, shown as text.
 */
public class FriendNotifyMessage extends Message {
    private final String msgString;

    public FriendNotifyMessage(XMMessage xmMessage) {
        super(xmMessage);
        msgString = optString(body(), "msgString");
    }

    public String getMsgString() {
        return msgString;
    }
}
