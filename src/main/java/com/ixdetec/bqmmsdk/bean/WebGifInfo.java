/*
 * Plain record with public fields. gifFrameCount and lastVisitTime have setters but no getters, so
 * readers use the public fields directly.
 */
package com.ixdetec.bqmmsdk.bean;

/**
 * A web sticker GIF that was shown (EmojiTextView), kept by EmojiRepository with its package, its
 * frame count and when it was last seen.
 */
public class WebGifInfo {
    /**
     * Stays 0 until setId is called, so 0 means the record has not been given an id.
     */
    public int id;
    public String gifGuid;
    public String packageGuid;
    public int gifFrameCount;
    /**
     * Kept as a long and set through setLastVisitTime; no unit is fixed here.
     */
    public long lastVisitTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGifGuid() {
        return gifGuid;
    }

    public void setGifGuid(String gifGuid) {
        this.gifGuid = gifGuid;
    }

    public String getPackageGuid() {
        return packageGuid;
    }

    public void setPackageGuid(String packageGuid) {
        this.packageGuid = packageGuid;
    }

    public void setGifFrameCount(int gifFrameCount) {
        this.gifFrameCount = gifFrameCount;
    }

    public void setLastVisitTime(long lastVisitTime) {
        this.lastVisitTime = lastVisitTime;
    }
}
