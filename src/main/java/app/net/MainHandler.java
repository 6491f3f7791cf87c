/*
 * Runs ImageLoader2's image steps on the given looper, chosen by message code. 110 starts loads;
 * 111 saves finished downloads and hands out their paths; 101 retries failures or gives them up.
 * Listeners of one URL wait in ImageLoader2.pendingCallbacks under the URL's hash, and take
 * removes that entry whenever they are notified, so each waiting listener hears once.
 */
package app.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdetec.bqmmsdk.bean.ImageRecord;

import java.net.MalformedURLException;
import java.util.List;

/**
 * ImageLoader2's handler. 110 starts a load (url and stance in the data, priority in arg1); 111
 * records a downloaded image and hands its path to every listener of its URL; 101 retries a
 * failed download (at most 3 times, then its listeners get onLoaded() without a path) or, with a
 * listener, calls its onLoaded().
 */
public class MainHandler extends Handler {
    public static final int RETRIES = 3;
    public final ImageLoader2 loader;

    public MainHandler(ImageLoader2 loader, Looper looper) {
        super(looper);
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                if (msg.obj instanceof ImageLoader2.DownloadTask) {
                    ImageLoader2.DownloadTask task = (ImageLoader2.DownloadTask) msg.obj;
                    // A task whose attempt count is below 3 is resubmitted to the same executor;
                    // from 3 on, its URL's listeners are told it ended, with no path.
                    if (ImageLoader2.DownloadTask.getAttempts(task) < RETRIES) {
                        ImageLoader2.getExecutor().execute(ImageLoader2.getExecutor().newTaskFor(task));
                    } else {
                        for (ImageLoader2.LoadListener listener : take(task.record.getUrlHash())) {
                            listener.onLoaded();
                        }
                    }
                } else {
                    ((ImageLoader2.LoadListener) msg.obj).onLoaded();
                }
                break;
            case 110:
                Bundle data = msg.getData();
                ImageLoader2.LoadListener listener = (ImageLoader2.LoadListener) msg.obj;
                try {
                    ImageLoader2.loadImage(data.getString("url"), msg.arg1, data.getString("stance"), listener, null, null);
                } catch (MalformedURLException e) {
                    // A malformed url ends the load at once: onLoaded is called with no path.
                    listener.onLoaded();
                }
                break;
            case 111:
                ImageRecord record = (ImageRecord) msg.obj;
                // The record is saved before any listener hears, so a listener that acts on the
                // path can already find the record in the repository.
                EmojiRepository.getInstance().saveImageRecord(record);
                String path = ImageLoader2.getImageFile(record).getAbsolutePath();
                for (ImageLoader2.LoadListener l : take(record.getUrlHash())) {
                    l.onLoadedPath(path);
                }
                break;
            default:
        }
    }

    /** The listeners waiting on a URL; the URL is no longer in flight. */
    public static List<ImageLoader2.LoadListener> take(int urlHash) {
        List<ImageLoader2.LoadListener> listeners = ImageLoader2.pendingCallbacks.get(urlHash);
        // Removing the entry means a second message for the same URL finds no listeners and
        // notifies nobody; a missing entry yields an empty list, not null.
        ImageLoader2.pendingCallbacks.remove(urlHash);
        return listeners != null ? listeners : new java.util.ArrayList<ImageLoader2.LoadListener>();
    }
}
