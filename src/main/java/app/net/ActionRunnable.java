package app.net;

import com.valnezo.app.scheduler.ScheduledAction;

/**
 * Adapts a ScheduledAction so any Runnable executor can run it.
 */
public class ActionRunnable implements Runnable {
    public final ScheduledAction target;

    public ActionRunnable(ScheduledAction target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.perform();
    }
}
