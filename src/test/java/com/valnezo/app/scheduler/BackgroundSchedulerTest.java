/*
 * Tests that BackgroundScheduler runs a due periodic task once, and then respects the interval
 * after a TouchTask records success. Clearing the task list afterwards mimics a restart, so only
 * the saved success time can hold the task back.
 */
package com.valnezo.app.scheduler;

import static org.junit.Assert.assertEquals;

import app.net.DeferredActionTask;
import app.net.TouchTask;

import com.valnezo.app.scheduler.BackgroundScheduler.TaskKey;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundSchedulerTest {

    /**
     * A periodic SDK task (e.g. the whitelist sync) runs when due, not again while it runs, and
     * after it reports success it waits its interval, also across a restart (saved success time).
     */
    @Test
    public void dueTaskRunsOnceAndWaitsItsIntervalAfterSuccess() {
        BackgroundScheduler.init(RuntimeEnvironment.getApplication());
        // init keeps state from earlier runs; clearing the tasks gives each run the same start.
        BackgroundScheduler.getTasks().clear();
        AtomicInteger runs = new AtomicInteger();

        new DeferredActionTask(TaskKey.WHITELIST_SYNC, runs::incrementAndGet).run();
        BackgroundScheduler.runDueTasks();
        // A second pass while the task is pending must not run the action again.
        BackgroundScheduler.runDueTasks();
        assertEquals(1, runs.get());

        // Records success for WHITELIST_SYNC, which starts its interval.
        new TouchTask(TaskKey.WHITELIST_SYNC).run();
        BackgroundScheduler.runDueTasks();
        assertEquals(1, runs.get());

        // Drops the in-memory tasks; the saved success time still holds the re-added task back.
        BackgroundScheduler.getTasks().clear();
        new DeferredActionTask(TaskKey.WHITELIST_SYNC, runs::incrementAndGet).run();
        BackgroundScheduler.runDueTasks();
        assertEquals(1, runs.get());
    }
}
