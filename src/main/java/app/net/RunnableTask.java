/*
 * Adapts a ScheduledTask to Runnable so an executor can run its execute().
 */
package app.net;

import com.valnezo.app.scheduler.ScheduledTask;

public class RunnableTask implements Runnable {
  public final ScheduledTask task;

  public RunnableTask(ScheduledTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.execute();
  }
}
