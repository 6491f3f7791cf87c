/*
 * Wraps a task so it runs at lowered thread priority and any Exception it throws is printed
 * instead of reaching the thread.
 */
package app.net;

public class PriorityRunnable implements Runnable {
    public final ThreadFactory2 executor;
    public final Runnable task;

    public PriorityRunnable(ThreadFactory2 executor, Runnable task) {
        this.executor = executor;
        this.task = task;
    }

    @Override
    public void run() {
        // The priority stays lowered on this thread after the task returns, and a failure to set
        // it does not stop the task.
        try {
            android.os.Process.setThreadPriority(10); // 设置为后台优先级
        } catch (final Throwable t) {
            // ignore
        }
        try {
            task.run();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
