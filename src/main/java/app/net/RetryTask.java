/*
 * Retries a failed fetch with a doubled delay, or reports the error once the delay limit is
 * reached. It does nothing when the owner's contextRef no longer yields an UpdateCallback.
 */
package app.net;

public class RetryTask implements Runnable {
    public final int errorCode;
    public final String errorMessage;
    public final DownloadCallback2 owner;

    public RetryTask(DownloadCallback2 owner, int errorCode, String errorMessage) {
        this.owner = owner;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public void run() {
        UpdateCallback updater = (UpdateCallback) this.owner.contextRef.get();
        if (updater != null) {
            // For example, a delay of 200000 refetches with 400000, while a delay of 400000
            // reports the error.
            if (this.owner.delayMillis < 300000) {
                EmojiLoader2.fetch(this.owner.pendingKeys, this.owner.contextRef, this.owner.delayMillis * 2);
            } else {
                updater.onError(this.errorCode, this.errorMessage);
            }
        }
    }
}
