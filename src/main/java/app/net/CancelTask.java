/*
 * When run, it looks up the scheduler's task entry for its key and clears that entry's running
 * flag, doing nothing if no entry is registered.
 */
package app.net;

import com.valnezo.app.scheduler.BackgroundScheduler;

public final class CancelTask implements Runnable {

    public final BackgroundScheduler.TaskKey taskKey;

    public CancelTask(final BackgroundScheduler.TaskKey key) {
        this.taskKey = key;
    }

    @Override
    public void run() {
        final BackgroundScheduler.TaskEntry entry =
                (BackgroundScheduler.TaskEntry) BackgroundScheduler.getTasks().get(taskKey);
        if (entry != null) {
            BackgroundScheduler.TaskEntry.setRunning(entry, false);
        }
    }
}
