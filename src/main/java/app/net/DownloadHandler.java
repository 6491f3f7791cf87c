/*
 * Handles download messages for one package task on the given looper. Code 8 notifies listeners,
 * then, while the task is still DOWNLOADING, adds one to its progress; when progress equals
 * getSpeed(), the package is prepared, its stored down state is reset, the task is marked DONE,
 * listeners are told again and code 10 is posted. Code 9 resets the stored state, marks the task
 * FAIL, notifies and posts code 14. Any other code is ignored.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class DownloadHandler extends Handler {
    public final com.ixdetec.bqmmsdk.model.download.EmojiPackageDownloader task;

    public DownloadHandler(com.ixdetec.bqmmsdk.model.download.EmojiPackageDownloader task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 8:
                EventNotifier.getInstance().notifyEvent(task);
                // Locking on the task makes the state check, the increment and the switch to DONE
                // one step against other threads using the same lock; a late 8 after DONE or FAIL
                // changes nothing.
                synchronized (task) {
                    if (task.state.equals(com.ixdetec.bqmmsdk.model.download.DownloadTask.DownloadState.DOWNLOADING)) {
                        // count one more finished part; the task is done once all parts are counted
                        task.setProgress(task.getProgress() + 1.0f);
                        // Exact float comparison holds because progress grows in whole steps: with
                        // getSpeed() of 3, the third counted message brings progress to 3.0 and
                        // finishes the task.
                        if (task.getProgress() == task.getSpeed()) {
                            com.ixdetec.bqmmsdk.model.download.EmojiPackageDownloader.prepare(task.getEmojiPackage(), EmojiManager.getInstance().getContext());
                            EmojiStorage.getInstance().setPackageDownState
                                    (task.getEmojiPackage().getGuid(), "nomal");
                            task.state = com.ixdetec.bqmmsdk.model.download.DownloadTask.DownloadState.DONE;
                            EventNotifier.getInstance().notifyEvent(task);
                            com.ixdetec.bqmmsdk.model.download.EmojiPackageDownloader.sendMessage(task,
                                    task, 10);
                        }
                    }
                }
                break;
            case 9:
                EmojiStorage.getInstance().setPackageDownState
                        (task.getEmojiPackage().getGuid(), "nomal");
                task.state = com.ixdetec.bqmmsdk.model.download.DownloadTask.DownloadState.FAIL;
                EventNotifier.getInstance().notifyEvent(task);
                com.ixdetec.bqmmsdk.model.download.EmojiPackageDownloader.sendMessage(task,
                        task, 14);
                break;

            default:
        }
    }
}
