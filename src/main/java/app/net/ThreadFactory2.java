/*
 * An AtomicInteger keeps names distinct when threads are made concurrently; numbering starts at 1,
 * and each task is wrapped in PriorityRunnable.
 */
package app.net;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background threads of ImageLoader2's downloads, numbered.
 */
public class ThreadFactory2 implements ThreadFactory {
    public final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(final Runnable r) {
        return new Thread(new PriorityRunnable(this, r), "bqmm-image-" + count.incrementAndGet());
    }
}
