package com.umbrella.im.im_core.message;

import com.umbrella.im.db.bean.Message;
import com.umbrella.im.db.table.XMMessage;

/**
 * A voice message; duration in milliseconds. playing is set while it is being played.
 */
public class AudioMessage extends Message {
    private final long duration;
    private boolean playing;

    public AudioMessage(XMMessage xmMessage) {
        super(xmMessage);
        duration = body().optLong("duration");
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
