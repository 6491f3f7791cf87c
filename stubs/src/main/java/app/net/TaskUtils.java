// Stand-in for the Honor push SDK's task helpers. The stand-in's tasks are complete when made.
package app.net;

public final class TaskUtils {
    public static <TResult> TaskResult<TResult> forResult(TResult result) {
        return new TaskResult<>(result, null);
    }

    public static <TResult> TaskResult<TResult> forException(Exception e) {
        return new TaskResult<>(null, e);
    }

    public static <TResult> TResult await(TaskResult<TResult> task) throws Exception {
        if (!task.isSuccessful()) {
            throw task.getException();
        }
        return task.getResult();
    }
}
