/*
 * Queues drawables from any thread for handling on the main looper's handler, holding them through
 * weak references so queuing does not keep them alive.
 */
package app.net;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class DrawableCache {
    public static ConcurrentLinkedQueue<WeakReference<Drawable>> pending = new ConcurrentLinkedQueue<>();
    public static AtomicBoolean scheduled = new AtomicBoolean(false);
    public static Handler handler = new DrawableInvalidateHandler(Looper.getMainLooper());

    public static ConcurrentLinkedQueue<WeakReference<Drawable>> getPending() {
        return pending;
    }

    public static void enqueue(Drawable drawable) {
        pending.add(new WeakReference<>(drawable));
        // compareAndSet lets one caller among concurrent ones post message 0; nothing in this
        // class clears scheduled, so another message is posted only after something else resets
        // it.
        if (scheduled.compareAndSet(false, true))
            handler.sendEmptyMessage(0);
    }

    public static AtomicBoolean getScheduled() {
        return scheduled;
    }
}
