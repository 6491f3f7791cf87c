/*
 * Runs a task on an ExecutorService and resubmits itself after each successful run, so the task
 * repeats until disposed. Two futures are tracked: the direct one stored by the initial scheduler
 * and the background one from each resubmission. dispose swaps both to the DONE sentinel and
 * cancels what they held. Any future stored after that is cancelled at once instead of kept.
 */
package app.net;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.plugins.RxJavaPlugins;

public final class ScheduledRunner implements java.util.concurrent.Callable<Void>, Disposable {

    /**
     * Sentinel compared by identity only; it is never run.
     */
    public static final FutureTask<Void> DONE = new FutureTask<Void>(Functions.EMPTY_RUNNABLE, null);

    public final Runnable task;

    public final AtomicReference<Future<?>> directFuture;

    public final AtomicReference<Future<?>> backgroundFuture;

    public final ExecutorService executor;

    public Thread runner;

    public ScheduledRunner(Runnable task, ExecutorService executor) {
        this.task = task;
        this.directFuture = new AtomicReference<Future<?>>();
        this.backgroundFuture = new AtomicReference<Future<?>>();
        this.executor = executor;
    }

    @Override
    public Void call() throws Exception {
        // The running thread is recorded so that a dispose from inside the task cancels without
        // interrupting its own thread.
        runner = Thread.currentThread();

        try {
            try {
                task.run();
                // If the task throws, the resubmission is skipped and the error goes to
                // RxJavaPlugins.onError, which ends the repetition.
                setBackgroundFuture(executor.submit(this));
            } finally {
                runner = null;
            }
        } catch (Throwable ex) {
            RxJavaPlugins.onError(ex);
        }
        return null;
    }

    public void setDirectFuture(Future<?> future) {
        // Retries when another thread changed the reference between get and compareAndSet; once
        // DONE is seen, the incoming future is cancelled rather than stored.
        for (; ; ) {
            Future<?> f = directFuture.get();

            if (f == DONE) {
                // Interrupts only when called from a thread other than the one currently running
                // the task.
                future.cancel(runner != Thread.currentThread());
                return;
            }

            if (directFuture.compareAndSet(f, future)) {
                return;
            }
        }
    }

    public void setBackgroundFuture(Future<?> future) {
        for (; ; ) {
            Future<?> f = backgroundFuture.get();
            if (f == DONE) {
                future.cancel(runner != Thread.currentThread());
                return;
            }

            if (backgroundFuture.compareAndSet(f, future)) {
                return;
            }
        }
    }

    @Override
    public void dispose() {
        Future<?> f = directFuture.getAndSet(DONE);
        if (f != null && f != DONE) {
            f.cancel(runner != Thread.currentThread());
        }

        f = backgroundFuture.getAndSet(DONE);
        if (f != null && f != DONE) {
            f.cancel(runner != Thread.currentThread());
        }
    }

    @Override
    public boolean isDisposed() {
        // Only the direct reference is checked, since dispose sets both references to DONE
        // together.
        return directFuture.get() == DONE;
    }
}
