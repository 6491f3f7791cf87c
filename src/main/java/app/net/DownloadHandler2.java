/*
 * Handles download messages for an EmojiPackageDownloader on the given looper. Message 15 retries
 * a file download with the File carried in msg.obj. Message 8 counts one step while the downloader
 * is DOWNLOADING; when the count equals the speed value, it caches the package, updates its stored
 * state, switches to DONE and forwards result code 10. Other codes, and message 8 outside
 * DOWNLOADING, do nothing.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;

public class DownloadHandler2 extends Handler {
    public final EmojiPackageDownloader owner;

    public DownloadHandler2(EmojiPackageDownloader owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 15:
                EmojiPackageDownloader.retryFileDownload(this.owner, (File) msg.obj);
                return;
            case 8:
                if (this.owner.state.equals(com.ixdetec.bqmmsdk.model.download.DownloadTask.DownloadState.DOWNLOADING)) {
                    this.owner.setProgress(this.owner.getProgress() + 1.0f);
                    // The float count is compared for exact equality, so completion fires only on
                    // the step that lands on the speed value; e.g. with a speed of 3, the third
                    // message finishes the task.
                    if (this.owner.getProgress() == this.owner.getSpeed()) {
                        EmojiPackageDownloader.cacheEmojiPackage(this.owner.getEmojiPackage());
                        EmojiStorage.getInstance().setPackageDownState(this.owner.getEmojiPackage().getGuid(), "nomal");
                        this.owner.state = com.ixdetec.bqmmsdk.model.download.DownloadTask.DownloadState.DONE;
                        EmojiPackageDownloader.forwardResult(this.owner, this.owner, 10);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
