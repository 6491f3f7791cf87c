/*
 * Logs the outcome of reporting one package action, tagged with the action string given at
 * construction; the response body is ignored, and a failure is logged with its code and message
 * without a retry.
 */
package app.net;

import android.util.Log;

import com.valnezo.app.scheduler.ThreadMode;

/**
 * The server's answer to a package action report (EmojiReporter.reportPackageAction): logged.
 */
public class PackageActionCallback extends Dispatcher.BaseHandler<String> {
    public final String action;

    public PackageActionCallback(ThreadMode mode, String action) {
        super(mode);
        this.action = action;
    }

    @Override
    public void onSuccess(String body) {
        Log.d("ValnezoStore", "package " + action + " reported");
    }

    @Override
    public void onError(int code, String message) {
        Log.w("ValnezoStore", "package " + action + " report failed " + code + " " + message);
    }
}
