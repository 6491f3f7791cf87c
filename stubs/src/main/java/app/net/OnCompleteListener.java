// Stand-in for the Honor push SDK's OnCompleteListener.
package app.net;

public interface OnCompleteListener<TResult> {
    void onComplete(TaskResult<TResult> task);
}
