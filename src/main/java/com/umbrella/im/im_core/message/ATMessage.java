/*
 * Reads nothing from the body; it gets data only through the getters it inherits from Message.
 */
package com.umbrella.im.im_core.message;

import com.umbrella.im.db.bean.Message;
import com.umbrella.im.db.table.XMMessage;

/**
 * A group message that mentions members.
 */
public class ATMessage extends Message {
    public ATMessage(XMMessage xmMessage) {
        super(xmMessage);
    }
}
