/*
 * Overrides the start of a package download so that only the chat icon is fetched: it records the
 * caller's handler and queues one file task on the shared executor.
 */
package app.net;

import android.os.Handler;

import com.ixdetec.bqmmsdk.model.download.EmojiPackageDownloader;

import java.io.File;
import java.util.ArrayList;

/**
 * Updates a downloaded package (EmojiManager2.updatePackage): fetches its chat icon again, then,
 * as for a whole package (DownloadHandler), the package and its emojis are saved and the handler
 * gets 10, or 14 on failure.
 */
public class GifDownloadTask extends EmojiPackageDownloader {

    @Override
    public void startDownload(Handler handler) {
        callbackHandler = handler;
        File dir = FileUtils3.getNoMediaDir(context, "mmemoji_cache" + File.separator + emojiPackage.getGuid());
        // The task reports to mainHandler, not to the caller's handler directly.
        FileVerifyTask task = new FileVerifyTask(mainHandler, emojiPackage.getChatIcon(), dir, "title_keyboard_icon.png");
        // With an empty callback list, no step runs after the file is written.
        task.setCallbacks(new ArrayList<Runnable>());
        ExecutorHolder.getInstance().execute(task);
    }
}
