/*
 * Runs periodic keyed work on one dedicated background thread and offers helpers to run code on
 * that thread or the main thread. Class loading starts the thread and binds backgroundHandler to
 * it. init opens the schedule preference store and posts the first tick. runDueTasks scans the
 * tasks map, runs each idle entry whose interval has passed since lastRun, then posts another
 * CacheCleaner after 6000 ms. postTask, postTaskDelayed, postTaskWithCallback and cancelTask each
 * post a task object for a TaskKey to the background handler. As a result, work on the same
 * handler is handled one message at a time, in posting order.
 */
package com.valnezo.app.scheduler;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.valnezo.app.storage.SharedPrefs;

import java.util.HashMap;

import app.net.DeferredActionTask;
import app.net.CacheExpiryTask;
import app.net.TouchTask;
import app.net.CancelTask;
import app.net.CacheCleaner;

public class BackgroundScheduler {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The second constructor argument is the thread priority given to HandlerThread.
     */
    public static final HandlerThread backgroundThread = new HandlerThread("dt_background_thread", 10);
    public static final Handler backgroundHandler;

    /**
     * Maps each TaskKey to its TaskEntry. runDueTasks only reads this map; entries are added
     * elsewhere.
     */
    public static final HashMap<TaskKey, TaskEntry> tasks = new HashMap<>();
    /**
     * The store is null until init runs.
     */
    public static SharedPrefs store;

    static {
        // HandlerThread.getLooper returns null for a thread that has not started, so start must
        // come before the handler is created.
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    /**
     * Each key's short string doubles as its SharedPrefs key name.
     */
    public enum TaskKey implements SharedPrefs.KeyName {
        STORE_EVENT_UPLOAD("e_emc"),
        EVENT_UPLOAD("s_emc"),
        WHITELIST_SYNC("e_enn"),
        CONFIG_FETCHING("C_pfp"),
        AD_CONFIG_FETCHING("C_sna");

        public final String value;

        TaskKey(String value) {
            this.value = value;
        }

        public static String getValue(TaskKey taskKey) {
            return taskKey.value;
        }

        @Override
        public String getKey() {
            return value;
        }
    }

    /**
     * Holds one scheduled job. lastRun is compared against System.currentTimeMillis. runDueTasks
     * sets running to true but never resets it or lastRun, so the job is skipped on later ticks
     * until other code clears running.
     */
    public static class TaskEntry {
        public long interval;
        public Runnable task;
        public boolean running = false;
        public long lastRun;

        public TaskEntry(Runnable task, long interval, long lastRun) {
            this.task = task;
            this.interval = interval;
            this.lastRun = lastRun;
        }

        /**
         * These static accessors mirror the public fields; each setter returns the value it
         * assigned.
         */
        public static long setInterval(TaskEntry entry, long interval) {
            entry.interval = interval;
            return interval;
        }

        public static Runnable setTask(TaskEntry entry, Runnable task) {
            entry.task = task;
            return task;
        }

        public static boolean isRunning(TaskEntry entry) {
            return entry.running;
        }

        public static boolean setRunning(TaskEntry entry, boolean running) {
            entry.running = running;
            return running;
        }

        public static long setLastRun(TaskEntry entry, long lastRun) {
            entry.lastRun = lastRun;
            return lastRun;
        }

        public static long getLastRun(TaskEntry entry) {
            return entry.lastRun;
        }

        public static long getInterval(TaskEntry entry) {
            return entry.interval;
        }

        public static Runnable getTask(TaskEntry entry) {
            return entry.task;
        }
    }

    /**
     * Builds the key under which a task's success is stored. For example, EVENT_UPLOAD gives
     * "suc-s_emc".
     */
    public static class SuccessTaskKey implements SharedPrefs.KeyName {
        public final String key;

        public SuccessTaskKey(TaskKey taskKey) {
            this.key = "suc-" + taskKey.value;
        }

        @Override
        public String getKey() {
            return key;
        }
    }

    /**
     * On the background thread the runnable runs at once, ahead of any queued messages. From any
     * other thread it is posted and runs after them.
     */
    public static void runOnBackground(Runnable runnable) {
        if (Looper.myLooper() == backgroundHandler.getLooper()) {
            runnable.run();
        } else {
            backgroundHandler.post(runnable);
        }
    }

    /**
     * Returns the live map itself, so callers can change the schedule.
     */
    public static HashMap getTasks() {
        return tasks;
    }

    /**
     * Must run before getStore is used. Each call posts one more tick.
     */
    public static void init(Context context) {
        store = new SharedPrefs("valnezo.api.plus.SCHEDULE", context);
        scheduleNextTick();
    }

    public static void postTask(TaskKey taskKey) {
        backgroundHandler.post(new TouchTask(taskKey));
    }

    /**
     * The interval is passed to CacheExpiryTask; the post itself is not delayed.
     */
    public static void postTaskDelayed(TaskKey taskKey, long interval) {
        backgroundHandler.post(new CacheExpiryTask(taskKey, interval));
    }

    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == mainHandler.getLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void postTaskWithCallback(TaskKey taskKey, Runnable task) {
        backgroundHandler.post(new DeferredActionTask(taskKey, task));
    }

    public static SharedPrefs getStore() {
        return store;
    }

    public static void cancelTask(TaskKey taskKey) {
        backgroundHandler.post(new CancelTask(taskKey));
    }

    public static void tick() {
        runDueTasks();
    }

    // Runs every idle task whose interval has passed since its last run, then schedules the next check.
    public static void runDueTasks() {
        long now = System.currentTimeMillis();
        for (TaskEntry task : tasks.values()) {
            // A job is due when now - lastRun >= interval. For example, lastRun 1000 and interval
            // 5000 become due once now reaches 6000. An entry with lastRun 0 is due at the first
            // check for any interval shorter than the current epoch time.
            if (!TaskEntry.isRunning(task) && now - TaskEntry.getLastRun(task) >= TaskEntry.getInterval(task) && TaskEntry.getTask(task) != null) {
                TaskEntry.setRunning(task, true);
                try {
                    // Exceptions are printed, so one failing job does not stop the loop or the
                    // rescheduling. That job stays marked as running.
                    TaskEntry.getTask(task).run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The next check is posted on every pass, whether or not any job ran.
        scheduleNextTick();
    }

    public static void scheduleNextTick() {
        // Each check is posted 6000 ms after the previous one finishes, so runs are spaced at
        // least 6000 ms apart plus their running time.
        backgroundHandler.postDelayed(new CacheCleaner(), 6000L);
    }
}
