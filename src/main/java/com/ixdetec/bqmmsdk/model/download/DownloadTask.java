/*
 * Carries the state of one emoji package download: the package, a DownloadState and two floats
 * that subclasses fill in. The state field has no accessor and is read and written directly.
 */
package com.ixdetec.bqmmsdk.model.download;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;

public class DownloadTask {
    public enum DownloadState {
        WAITING,
        DOWNLOADING,
        PAUSE,
        CANCEL,
        RESUME,
        FAIL,
        DONE,
    }
    public DownloadState state;
    /**
     * EmojiPackageDownloader stores the total file count here, not a rate.
     */
    public float speed;
    public float progress;

    public EmojiPackage emojiPackage;

    public EmojiPackage getEmojiPackage() {
        return emojiPackage;
    }

    public float getProgress() {
        return progress;
    }

    public float getSpeed() {
        return speed;
    }

    public void setEmojiPackage(EmojiPackage emojiPackage) {
        this.emojiPackage = emojiPackage;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
