/*
 * Wraps one stored message row and reads every common field straight from it, so no copy can drift
 * from the row, and setReadStatus writes into that same row. The kinds in im_core.message call
 * body() in their constructors and read their own keys with optString, so a bad body gives them
 * defaults rather than an exception. checked is screen state only and lives outside the row.
 */
package com.umbrella.im.db.bean;

import com.umbrella.im.db.constant.MessageReadTypeEnum;
import com.umbrella.im.db.constant.MessageSendTypeEnum;
import com.umbrella.im.db.constant.MessageTypeEnum;
import com.umbrella.im.db.constant.MsgTargetTypeEnum;
import com.umbrella.im.db.table.XMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

/**
 * A chat message as the screens show it: a row of the Message table, read through, whose body
 * (JSON) the kinds in im_core.message read.
 */
public class Message {
    /**
     * The same object getXmMessage returns, so a change made through either this class or that
     * object is seen by both.
     */
    private final XMMessage xmMessage;
    /**
     * Not part of the row, so it starts false again whenever a new Message is built over the same
     * XMMessage.
     */
    private boolean checked;

    public Message(XMMessage xmMessage) {
        this.xmMessage = xmMessage;
    }

    public String getMsgId() {
        return xmMessage.getMsgId();
    }

    public String getSendId() {
        return xmMessage.getSendId();
    }

    public String getSendName() {
        return xmMessage.getSendName();
    }

    public String getSendHeadUrl() {
        return xmMessage.getSendHeadUrl();
    }

    public String getTargetId() {
        return xmMessage.getTargetId();
    }

    public MsgTargetTypeEnum getTargetType() {
        return xmMessage.getTargetType();
    }

    public MessageTypeEnum getMessageType() {
        return xmMessage.getMessageType();
    }

    public MessageSendTypeEnum getSendStatus() {
        return xmMessage.getSendStatus();
    }

    public MessageReadTypeEnum getReadStatus() {
        return xmMessage.getReadStatus();
    }

    public void setReadStatus(MessageReadTypeEnum readStatus) {
        xmMessage.setReadStatus(readStatus);
    }

    public long getSendTime() {
        return xmMessage.getSendTime();
    }

    /** Ticked in the chat screen's selection mode. */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public XMMessage getXmMessage() {
        return xmMessage;
    }

    /** The same message showing the same: same id, type, body and read status. */
    public boolean isEquals(Message other) {
        // Sender, send time, send status and checked are not compared. The body is compared as raw
        // text, so the same JSON with keys in another order counts as different.
        return other != null
                && Objects.equals(getMsgId(), other.getMsgId())
                && getMessageType() == other.getMessageType()
                && Objects.equals(xmMessage.getBody(), other.xmMessage.getBody())
                && getReadStatus() == other.getReadStatus();
    }

    /** The body as a JSON object; a missing body, or one that is no JSON object, reads as empty. */
    protected JSONObject body() {
        // Parses afresh on every call and returns a new object, so edits to the result never reach
        // the row.
        String body = xmMessage.getBody();
        if (body != null) {
            try {
                return new JSONObject(body);
            } catch (JSONException e) {
                // not a JSON object
            }
        }
        return new JSONObject();
    }

    /** The value of key as text, null when it is missing or JSON null. */
    protected static String optString(JSONObject json, String key) {
        // isNull is true both for a missing key and for JSON null. Other values come back as text,
        // so {"n":5} gives "5".
        return json.isNull(key) ? null : json.optString(key);
    }
}
