/*
 * Handles the server's reply to an emoji usage report by logging only, under the "ValnezoStore"
 * tag. Success is logged as debug, and failure as a warning with its code and message. The action
 * string names which report this was, and the thread mode goes to the base handler.
 */
package app.net;

import android.util.Log;

import com.valnezo.app.scheduler.ThreadMode;

/**
 * The server's answer to an emoji usage report (EmojiReporter.reportEmojiUsages): logged.
 */
public class EmojiUsageCallback extends Dispatcher.BaseHandler<String> {
    public final EmojiReporter reporter;
    public final String action;

    public EmojiUsageCallback(EmojiReporter reporter, ThreadMode mode, String action) {
        super(mode);
        this.reporter = reporter;
        this.action = action;
    }

    @Override
    public void onSuccess(String body) {
        Log.d("ValnezoStore", "emoji " + action + " reported");
    }

    @Override
    public void onError(int code, String message) {
        Log.w("ValnezoStore", "emoji " + action + " report failed " + code + " " + message);
    }
}
