/*
 * Runs a download-and-check step for one file and reports the outcome through a Handler. run calls
 * FileDownloader.download with the URL, target file and checksum. On success it runs every
 * registered callback in list order and then sends status code 8; on failure, including a null
 * URL, it sends 9 without running callbacks.
 */
package app.net;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.List;

public class FileVerifyTask implements Runnable {

    public String checksum;
    public File file;
    public String url;
    public Handler handler;
    /**
     * Must be set through setCallbacks before run reaches the success path, since run iterates
     * this list without a null check.
     */
    public List<Runnable> callbacks;

    public FileVerifyTask(Handler mHandler, String downUrl, File file, String checksum) {
        this.handler = mHandler;
        this.url = downUrl;
        this.file = file;
        this.checksum = checksum;
    }

    private void sendStatus(int code) {
        // obtainMessage takes the message from the handler's pool with its target already set, and
        // only the what code is filled in.
        Message msg = handler.obtainMessage();
        msg.what = code;
        handler.sendMessage(msg);
    }

    private boolean verifyFile() {
        if (url == null) {
            return false;
        }
        // A true result is what triggers the callbacks and status 8 in run.
        return FileDownloader.download(url, file, checksum);
    }

    public void setCallbacks(List<Runnable> callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        if (verifyFile()) {
            for (int i = 0; i < callbacks.size(); i++) {
                callbacks.get(i).run();
            }
            sendStatus(8);
        } else {
            sendStatus(9);
        }
    }
}
