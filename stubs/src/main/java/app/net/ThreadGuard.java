// Stand-in for the Honor push SDK's check that a blocking call is not made on the main thread.
package app.net;

import android.os.Looper;

public final class ThreadGuard {
    public static void ensureBackground() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("must not be called on the main thread");
        }
    }
}
