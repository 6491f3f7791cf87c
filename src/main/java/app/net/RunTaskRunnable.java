/*
 * Adapts a FlingContainer to Runnable so that posting it calls updateScroll once.
 */
package app.net;

public class RunTaskRunnable implements Runnable {

    public final FlingContainer task;

    public RunTaskRunnable(FlingContainer task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.updateScroll();
    }
}
