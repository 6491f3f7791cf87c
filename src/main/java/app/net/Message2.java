/*
 * Builds a message from JSON: text is required, and type is read only for non-empty text,
 * otherwise staying -1.
 */
package app.net;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息实体包装类
 */
public class Message2 {
    public String text;
    public int type = -1;

    public Message2(JSONObject json) throws JSONException {
        this.text = json.getString("text");
        if (!TextUtils.isEmpty(text)) {
            this.type = json.getInt("type");
        }
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

}
