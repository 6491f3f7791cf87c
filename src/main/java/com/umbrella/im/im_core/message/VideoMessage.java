/*
 * Parses the body once and keeps the cover, its width and height, the local video path and the
 * duration; none of them changes after construction.
 */
package com.umbrella.im.im_core.message;

import com.umbrella.im.db.bean.Message;
import com.umbrella.im.db.table.XMMessage;

import org.json.JSONObject;

/**
 * A video message: its cover and the cover's size in pixels (0 when unknown), the local copy of
 * the video, and its duration in milliseconds.
 */
public class VideoMessage extends Message {
    private final String cover;
    private final float width;
    private final float height;
    private final String videoLocal;
    private final long duration;

    public VideoMessage(XMMessage xmMessage) {
        super(xmMessage);
        JSONObject body = body();
        cover = optString(body, "cover");
        // optDouble gives 0 for an absent or non-numeric size, so a width of 0 means the cover's
        // size is unknown.
        width = (float) body.optDouble("width", 0);
        height = (float) body.optDouble("height", 0);
        videoLocal = optString(body, "videoLocal");
        // optLong reads 0 when the key is absent, and numeric text such as "3000" is taken as
        // 3000.
        duration = body.optLong("duration");
    }

    public String getCover() {
        return cover;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public String getVideoLocal() {
        return videoLocal;
    }

    public long getDuration() {
        return duration;
    }
}
