/*
 * Callback run after a task finishes; it receives the TaskResult and returns a new value or
 * throws.
 */
package app.net;

public interface Continuation2<TResult, TContinuationResult> {
    TContinuationResult then(TaskResult<TResult> task) throws Exception;
}
