/*
 * Handles the server's answer to a reported ad platform event on the thread mode given to the base
 * handler. Success writes a debug line, failure writes an error line with the code and message,
 * and nothing else follows.
 */
package app.net;

import android.util.Log;

import com.valnezo.app.scheduler.ThreadMode;

/**
 * The reply to an ad platform event reported back to the SDK's server: a failure is logged.
 */
public class GaiConfigCallback extends Dispatcher.BaseHandler {
    public final AdPlatformClient client;

    public GaiConfigCallback(AdPlatformClient client, ThreadMode mode) {
        super(mode);
        this.client = client;
    }

    @Override
    public void onSuccess(Object result) {
        Log.d("Valnezo", "GAI event reported.");
    }

    @Override
    public void onError(int code, String message) {
        Log.e("Valnezo", "GAI event " + code + " " + message);
    }
}
