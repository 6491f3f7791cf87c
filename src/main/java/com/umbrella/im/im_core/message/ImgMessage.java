/*
 * Parses the body once and keeps the image path, its width and its height; none of them changes
 * after construction.
 */
package com.umbrella.im.im_core.message;

import com.umbrella.im.db.bean.Message;
import com.umbrella.im.db.table.XMMessage;

import org.json.JSONObject;

/**
 * An image message: where the image is, and its size in pixels (0 when unknown).
 */
public class ImgMessage extends Message {
    private final String path;
    private final float width;
    private final float height;

    public ImgMessage(XMMessage xmMessage) {
        super(xmMessage);
        JSONObject body = body();
        path = optString(body, "path");
        // optDouble gives 0 when the key is absent or not a number. A width of 1080 becomes
        // 1080.0f, so any ratio taken over these sizes must check for 0 first.
        width = (float) body.optDouble("width", 0);
        height = (float) body.optDouble("height", 0);
    }

    public String getPath() {
        return path;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
