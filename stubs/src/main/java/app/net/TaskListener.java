// Stand-in for the Honor push SDK's internal task listener: told once a task completes.
package app.net;

public interface TaskListener<TResult> {
    void onComplete(TaskResult<TResult> task);

    void cancel();
}
