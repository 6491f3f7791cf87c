/*
 * Keeps the body's content key as HTML text, read once at construction; a missing key or JSON null
 * gives null.
 */
package com.umbrella.im.im_core.message;

import com.umbrella.im.db.bean.Message;
import com.umbrella.im.db.table.XMMessage;

/**
 * A help message from the system, an HTML page.
 */
public class HelpWebMessage extends Message {
    private final String content;

    public HelpWebMessage(XMMessage xmMessage) {
        super(xmMessage);
        content = optString(body(), "content");
    }

    public String getContent() {
        return content;
    }
}
