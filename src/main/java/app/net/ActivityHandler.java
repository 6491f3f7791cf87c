/*
 * Runs on the main looper, so the callback always happens on the UI thread. For message 225808
 * only, it calls back the activity held by BaseActivity's weak reference; any other message, or a
 * missing reference, does nothing.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** BaseActivity's main-thread handler: message 225808 calls back the last activity that asked. */
public class ActivityHandler extends Handler {

    public ActivityHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        BaseActivity.WeakActivityRef ref = BaseActivity.getWeakRef();
        if (msg.what == 225808 && ref != null) {
            ref.callActivity();
        }
    }
}
