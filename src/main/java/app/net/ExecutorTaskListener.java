/*
 * Delivers a task's completion to an OnCompleteListener on a given executor, and cancel drops the
 * listener.
 */
package app.net;

import java.util.concurrent.Executor;

public final class ExecutorTaskListener<TResult> implements TaskListener<TResult> {
    public Executor executor;
    public final Object lock = new Object();
    public OnCompleteListener<TResult> listener;

    public ExecutorTaskListener(Executor executor, OnCompleteListener<TResult> onCompleteListener) {
        this.listener = onCompleteListener;
        this.executor = executor;
    }

    @Override
    public final void onComplete(final TaskResult<TResult> taskResult) {
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                // The shared lock makes cancel and delivery exclusive. Once cancel returns, any
                // queued callback that has not yet entered this block sees a null listener and
                // does nothing.
                synchronized (ExecutorTaskListener.this.lock) {
                    if (ExecutorTaskListener.this.listener != null) {
                        ExecutorTaskListener.this.listener.onComplete(taskResult);
                    }
                }
            }
        });
    }

    @Override
    public final void cancel() {
        synchronized (this.lock) {
            this.listener = null;
        }
    }
}
