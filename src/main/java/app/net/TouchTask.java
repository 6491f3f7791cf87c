/*
 * Runs once for one task key and updates the in-memory entry and the persisted success time
 * together, leaving unknown keys untouched.
 */
package app.net;

import com.valnezo.app.scheduler.BackgroundScheduler;

/**
 * Marks a scheduled task as done now: its last run becomes the current time, it may run again,
 * and the time is saved under its success key. A key with no entry is ignored.
 */
public final class TouchTask implements Runnable {

    public final BackgroundScheduler.TaskKey taskKey;

    public TouchTask(final BackgroundScheduler.TaskKey key) {
        this.taskKey = key;
    }

    @Override
    public void run() {
        final BackgroundScheduler.TaskEntry entry =
                (BackgroundScheduler.TaskEntry) BackgroundScheduler.getTasks().get(taskKey);
        if (entry != null) {
            // One timestamp is written to both the entry and the store, so the saved success time
            // always equals lastRun.
            long now = System.currentTimeMillis();
            BackgroundScheduler.TaskEntry.setLastRun(entry, now);
            BackgroundScheduler.TaskEntry.setRunning(entry, false);
            BackgroundScheduler.getStore().setLong(new BackgroundScheduler.SuccessTaskKey(taskKey), now);
        }
    }
}
