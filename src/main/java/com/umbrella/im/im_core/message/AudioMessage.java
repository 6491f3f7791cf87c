/*
 * Reads path and duration from the body once, at construction. playing is screen state that is not
 * stored in the row, and it starts false.
 */
package com.umbrella.im.im_core.message;

import com.umbrella.im.db.bean.Message;
import com.umbrella.im.db.table.XMMessage;

/**
 * A voice message: where the recording is, and its duration in milliseconds. playing is set while
 * it is being played.
 */
public class AudioMessage extends Message {
    private final String path;
    private final long duration;
    private boolean playing;

    public AudioMessage(XMMessage xmMessage) {
        super(xmMessage);
        path = optString(body(), "path");
        // body() parses the text again here. duration reads 0 when absent, and numeric text such
        // as "1500" is taken as 1500.
        duration = body().optLong("duration");
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
