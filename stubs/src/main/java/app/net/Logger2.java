// Stand-in for the Honor push SDK's logger: writes to logcat.
package app.net;

import android.util.Log;

public final class Logger2 {
    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
