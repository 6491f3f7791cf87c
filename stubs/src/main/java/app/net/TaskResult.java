// Stand-in for the Honor push SDK's Task: the outcome of a push call, a result or an exception.
package app.net;

public class TaskResult<TResult> {
    public final TResult result;
    public final Exception exception;

    public TaskResult(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public TResult getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
