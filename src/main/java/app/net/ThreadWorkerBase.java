/*
 * A Scheduler worker backed by its own ScheduledExecutorService. Each runnable first passes
 * through the RxJavaPlugins schedule hook. schedule goes through scheduleRunnable, which can
 * register the task with a parent container. The direct and periodic methods return standalone
 * tasks. Rejected submissions are reported to RxJavaPlugins.onError. dispose and shutdown2 both
 * set the disposed flag, but they stop the executor differently.
 */
package app.net;

import io.reactivex.Scheduler;
import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.schedulers.ScheduledDirectPeriodicTask;
import io.reactivex.internal.schedulers.ScheduledDirectTask;
import io.reactivex.internal.schedulers.ScheduledRunnable;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import io.reactivex.plugins.RxJavaPlugins;

public class ThreadWorkerBase extends Scheduler.Worker implements Disposable {
    public final ScheduledExecutorService executor;

    public volatile boolean disposed;

    public ThreadWorkerBase(ThreadFactory threadFactory) {
        this.executor = SchedulerPurger.create(threadFactory);
    }

    @Override
    @NonNull
    public Disposable schedule(@NonNull Runnable run) {
        // A null unit is fine here, because a delay of 0 takes the submit path, which never reads
        // unit.
        return schedule(run, 0, null);
    }

    @Override
    @NonNull
    public Disposable schedule(@NonNull Runnable action, long delayTime, @NonNull TimeUnit unit) {
        // After dispose or shutdown2, new work is dropped and an empty disposable returned.
        // scheduleDirect2 and schedulePeriodicDirect do not check this flag.
        if (disposed) {
            return EmptyDisposable.INSTANCE;
        }

        return scheduleRunnable(action, delayTime, unit, null);
    }

    /**
     * Wraps the given runnable into a ScheduledRunnable and schedules it
     * on the underlying ScheduledExecutorService.
     * <p>If the schedule has been rejected, aborts the schedule.
     * @param action the runnable task
     * @param delay the time to wait
     * @param unit the time unit
     * @param parent the optional tracker parent to add the created ScheduledRunnable to
     *
     * @return the ScheduledRunnable instance
     */
    @NonNull
    public ScheduledRunnable scheduleRunnable(Runnable action, long delay, @NonNull TimeUnit unit, @Nullable DisposableContainer parent) {
        Runnable decoratedRun = RxJavaPlugins.onSchedule(action);

        ScheduledRunnable run = new ScheduledRunnable(decoratedRun, parent);

        if (parent != null) {
            // If the container refuses the task, for example because it is already disposed,
            // nothing is submitted and the unsubmitted run is returned.
            if (!parent.add(run)) {
                return run;
            }
        }

        Future<?> f;
        try {
            // Non-positive delays submit right away, so a delay of 0 or -5 ms both run as soon as
            // a pool thread is free.
            if (delay <= 0) {
                // The Callable cast picks the submit(Callable) overload, since ScheduledRunnable
                // is both a Runnable and a Callable.
                f = executor.submit((Callable<Object>)run);
            } else {
                f = executor.schedule((Callable<Object>)run, delay, unit);
            }
            // Storing the future lets disposing run cancel the task inside the executor.
            run.setFuture(f);
        } catch (RejectedExecutionException ex) {
            // A rejected task is removed from its parent, so the container does not keep a task
            // that will never run; the caller still gets run back.
            if (parent != null) {
                parent.delete(run);
            }
            RxJavaPlugins.onError(ex);
        }

        return run;
    }

    public Disposable scheduleDirect2(Runnable run, long delay, TimeUnit unit) {
        ScheduledDirectTask task = new ScheduledDirectTask(RxJavaPlugins.onSchedule(run));
        Future<?> f;
        try {
            if (delay <= 0) {
                f = executor.submit(task);
            } else {
                f = executor.schedule(task, delay, unit);
            }
            task.setFuture(f);
        } catch (RejectedExecutionException ex) {
            RxJavaPlugins.onError(ex);
            // Rejected direct tasks return EmptyDisposable instead of the unscheduled task.
            return EmptyDisposable.INSTANCE;
        }

        return task;
    }

    public Disposable schedulePeriodicDirect(Runnable run, long delay, long period, TimeUnit unit) {
        Runnable decoratedRun = RxJavaPlugins.onSchedule(run);

        // scheduleAtFixedRate rejects a period of zero or less, so such runs are handed to
        // ScheduledRunner along with the executor.
        if (period <= 0L) {
            ScheduledExecutorService executor = this.executor;
            ScheduledRunner sr = new ScheduledRunner(decoratedRun, executor);
            Future<?> f;
            try {
                if (delay <= 0) {
                    f = executor.submit(sr);
                } else {
                    f = executor.schedule(sr, delay, unit);
                }
                sr.setDirectFuture(f);
            } catch (RejectedExecutionException ex) {
                RxJavaPlugins.onError(ex);
                return EmptyDisposable.INSTANCE;
            }

            return sr;
        }

        ScheduledDirectPeriodicTask task = new ScheduledDirectPeriodicTask(decoratedRun);
        try {
            // With delay 1 and period 5 seconds, runs start at 1, 6, 11 seconds and so on; a run
            // that overruns delays the next rather than overlapping it.
            Future<?> f = executor.scheduleAtFixedRate(task, delay, period, unit);
            task.setFuture(f);
        } catch (RejectedExecutionException ex) {
            RxJavaPlugins.onError(ex);
            return EmptyDisposable.INSTANCE;
        }

        return task;
    }

    /**
     * Stops new submissions but lets queued tasks finish; dispose calls shutdownNow instead, which
     * drops queued tasks and interrupts running ones.
     */
    public void shutdown2() {
        if (!disposed) {
            disposed = true;
            executor.shutdown();
        }
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            executor.shutdownNow();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
