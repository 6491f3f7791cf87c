/*
 * Reads content, the HTML text, from the body once at construction; it is null when the key is
 * missing or JSON null.
 */
package com.umbrella.im.im_core.message;

import com.umbrella.im.db.bean.Message;
import com.umbrella.im.db.table.XMMessage;

/**
 * A notice of a group handed over to another owner, an HTML page.
 */
public class GroupTransWebMessage extends Message {
    private final String content;

    public GroupTransWebMessage(XMMessage xmMessage) {
        super(xmMessage);
        content = optString(body(), "content");
    }

    public String getContent() {
        return content;
    }
}
