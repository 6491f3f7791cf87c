/*
 * Each run performs one BackgroundScheduler tick.
 */
package app.net;

import com.valnezo.app.scheduler.BackgroundScheduler;

public final class CacheCleaner implements Runnable {
    @Override
    public void run() {
        BackgroundScheduler.tick();
    }
}
