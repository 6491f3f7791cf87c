package app.net;

import com.valnezo.app.scheduler.ScheduledTask;

/**
 * Adapts a ScheduledTask so any Runnable executor can run it.
 */
public class ActionRunnable implements Runnable {
    public final ScheduledTask target;

    public ActionRunnable(ScheduledTask target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.execute();
    }
}
