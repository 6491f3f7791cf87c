/*
 * Parses the body once and keeps msgType, emojiName and, when present, the sticker data; none of
 * them changes after construction.
 */
package com.umbrella.im.im_core.message;

import com.google.gson.Gson;
import com.umbrella.im.db.bean.Message;
import com.umbrella.im.db.table.XMMessage;

import org.json.JSONObject;

/**
 * A text message; msgType "bigEmojitype" and "webSticker" mark a sticker, described by msgData.
 */
public class TextMessage extends Message {
    private final String msgType;
    private final String emojiName;
    private final DTData msgData;

    public TextMessage(XMMessage xmMessage) {
        super(xmMessage);
        JSONObject body = body();
        msgType = optString(body, "msgType");
        emojiName = optString(body, "emojiName");
        JSONObject data = body.optJSONObject("msgData");
        // msgData is built only when the key holds a JSON object. Its text is handed to Gson,
        // which ignores keys that DTData lacks and leaves absent fields null.
        msgData = data == null ? null : new Gson().fromJson(data.toString(), DTData.class);
    }

    public String getMsgType() {
        return msgType;
    }

    /** The text, emoji written by name. */
    public String getEmojiName() {
        return emojiName;
    }

    public DTData getMsgData() {
        return msgData;
    }
}
