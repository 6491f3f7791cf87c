/*
 * When run, places an action in the background scheduler's task table under a key.
 */
package app.net;

import com.valnezo.app.scheduler.BackgroundScheduler.SuccessTaskKey;
import com.valnezo.app.scheduler.BackgroundScheduler.TaskEntry;
import com.valnezo.app.scheduler.BackgroundScheduler.TaskKey;

import static com.valnezo.app.scheduler.BackgroundScheduler.getStore;
import static com.valnezo.app.scheduler.BackgroundScheduler.getTasks;

public final class DeferredActionTask implements Runnable {

	public final TaskKey key;

	public final Runnable action;

	public DeferredActionTask(TaskKey key, Runnable action) {
		this.key = key;
		this.action = action;
	}

	@Override
	public void run() {
		// An existing entry for the key only has its action replaced. Otherwise a new TaskEntry is
		// created using the last success time from the store, which is 0 when none is saved.
		boolean exists = getTasks().containsKey(key);
		if (exists) {
			TaskEntry stale = (TaskEntry) getTasks().get(key);
			if (stale != null) {
				TaskEntry.setTask(stale, action);
				return;
			}
		}

		long lastRun = getStore().getLong2(
			new SuccessTaskKey(key), 0L);

		getTasks().put(key, new TaskEntry(action, 7200000L, lastRun));
	}


}
