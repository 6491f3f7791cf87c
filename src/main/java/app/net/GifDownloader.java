/*
 * Starts one verifying file task per web sticker on the shared executor and counts their replies
 * until all are in. Each sticker's image and thumbnail paths point at the target file before its
 * download starts, and a finished file is handed to GifSaver to be split into frames. setEmojis
 * must come before downloadAll, since the counter compares against that list's size.
 */
package app.net;

import android.os.Handler;
import android.os.Message;

import com.ixdetec.bqmmsdk.bean.WebEmoji;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads web stickers (sent by their URL, no package's): each image goes to
 * bqmm_gif/<its package>/IMAGE_<guid>.gif, a GIF split into frames, a still image shown as it is.
 * Once every file is done, the handler gets 18 (all downloaded) or 19 (some failed) with this
 * downloader.
 */
public class GifDownloader {
    public String packageId;
    public List<WebEmoji> emojis;
    public int finished;
    public int failed;
    public Handler handler;
    /**
     * The handler is bound to the main looper, so handleMessage and its counting run on the main
     * thread without a lock. For example, with three stickers and one reply of 9, finished reaches
     * 3 with failed at 1, so 19 is sent.
     */
    public final Handler progressHandler = new Handler(EmojiManager.getInstance().getContext().getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Reply 9 counts as a failure, and any other reply counts only as done.
            if (msg.what == 9) {
                failed++;
            }
            if (++finished == emojis.size()) {
                handler.obtainMessage(failed == 0 ? 18 : 19, GifDownloader.this).sendToTarget();
            }
        }
    };

    public void setEmojis(List<WebEmoji> emojis) {
        this.emojis = emojis;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageId() {
        return packageId;
    }

    public List<WebEmoji> getGifs() {
        return emojis;
    }

    public void downloadAll(Handler handler) {
        this.handler = handler;
        for (final WebEmoji emoji : emojis) {
            File dir = FileUtils3.getNoMediaDir(EmojiManager.getInstance().getContext(),
                    "bqmm_gif" + File.separator + emoji.getPackageId());
            final File file = new File(dir, "IMAGE_" + emoji.getGuid() + ".gif");
            // Both paths name the GIF file itself and are set before the file exists.
            emoji.setPathofImage(file.getAbsolutePath());
            emoji.setPathofThumb(file.getAbsolutePath());
            FileVerifyTask task = new FileVerifyTask(progressHandler, emoji.getMainImage(), dir, file.getName());
            List<Runnable> callbacks = new ArrayList<>();
            callbacks.add(new Runnable() {
                @Override
                public void run() {
                    // The value true marks a web sticker, which only changes GifSaver's log line.
                    new GifSaver().saveGif(file, emoji.getGuid(), emoji.getPackageId(), true);
                }
            });
            task.setCallbacks(callbacks);
            ExecutorHolder.getInstance().execute(task);
        }
    }
}
