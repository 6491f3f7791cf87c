/*
 * Runs download outcomes on the given looper's thread and routes each one by msg.what to an
 * EmojiManager3 notifier. msg.obj must match the code: a DownloadTask for 10 and 14, an
 * EmojiDownloader for 16 and 17, a GifDownloader for 18 and 19, or the cast throws
 * ClassCastException.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdetec.bqmmsdk.model.download.DownloadTask;

/**
 * EmojiManager3's handler of finished downloads: a package (10 done: its addition is broadcast;
 * 14 failed), emojis by code (16 done, 17 failed) and web stickers (18 done, 19 failed).
 */
public class PlayerHandler extends Handler {
    public final EmojiManager3 manager;

    public PlayerHandler(EmojiManager3 manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                // A finished package is broadcast as added first, then reported finished exactly
                // as a failed one is.
                manager.sendPackageChange("packagechange_action_add", ((DownloadTask) msg.obj).getEmojiPackage());
                EmojiManager3.notifyTaskFinished(manager, (DownloadTask) msg.obj);
                break;
            case 14:
                EmojiManager3.notifyTaskFinished(manager, (DownloadTask) msg.obj);
                break;
            case 16:
                EmojiManager3.notifyEmojiDownloaded(manager, (EmojiDownloader) msg.obj);
                break;
            case 17:
                // Failures pass on only the package id, not the downloader.
                EmojiManager3.notifyEmojiFailed(manager, ((EmojiDownloader) msg.obj).getPackageId2());
                break;
            case 18:
                EmojiManager3.notifyGifDownloaded(manager, (GifDownloader) msg.obj);
                break;
            case 19:
                EmojiManager3.notifyGifFailed(manager, ((GifDownloader) msg.obj).getPackageId());
                break;
            // Any other code is dropped.
            default:
        }
    }
}
