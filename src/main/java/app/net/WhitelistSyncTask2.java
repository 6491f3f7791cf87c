package app.net;

import com.valnezo.app.scheduler.BackgroundScheduler;

/**
 * Records a version failure for the task's request type with its reporter, then cancels the
 * WHITELIST_SYNC task.
 */
public class WhitelistSyncTask2 implements Runnable {
    public final SearchCallback task;

    public WhitelistSyncTask2(SearchCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        WhiteListDb.reportVersionFailure(this.task.requestType, this.task.owner.reporter);
        BackgroundScheduler.cancelTask(BackgroundScheduler.TaskKey.WHITELIST_SYNC);
    }
}
