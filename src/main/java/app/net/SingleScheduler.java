/*
 * Scheduler backed by one shared ScheduledExecutorService held in an AtomicReference. Direct tasks
 * and all workers submit to it, and a worker keeps the executor it captured when created. shutdown
 * swaps in a terminated placeholder and stops the old executor; start replaces the placeholder
 * with a fresh one. Both use compare-and-set loops so concurrent calls settle on one executor.
 */
package app.net;

import io.reactivex.Scheduler;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.schedulers.RxThreadFactory;
import io.reactivex.internal.schedulers.ScheduledDirectPeriodicTask;
import io.reactivex.internal.schedulers.ScheduledDirectTask;
import io.reactivex.internal.schedulers.ScheduledRunnable;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Scheduler that shares a single ScheduledExecutorService among the Workers.
 */
public final class SingleScheduler extends Scheduler {
    /**
     * Holds the live executor, or SHUTDOWN_EXECUTOR while stopped.
     */
    public final AtomicReference<ScheduledExecutorService> executor;

    public static final ScheduledExecutorService SHUTDOWN_EXECUTOR;
    static {
        // Shut down at class load, so it rejects every task; it serves as the stopped marker,
        // compared by identity.
        SHUTDOWN_EXECUTOR = Executors.newScheduledThreadPool(0);
        SHUTDOWN_EXECUTOR.shutdown();
    }

    public static final String THREAD_NAME = "RxSingleScheduler";

    /** The name of the system property for setting the thread priority for this Scheduler. */
    public static final String PRIORITY_PROPERTY = "rx2.single-priority";

    /**
     * Priority comes from the system property, defaulting to normal, clamped to 1..10; e.g. 15
     * becomes 10 and 0 becomes 1.
     */
    public static final RxThreadFactory THREAD_FACTORY = new RxThreadFactory(THREAD_NAME, Math.max(1,
                    Math.min(10,
                    Integer.getInteger(PRIORITY_PROPERTY, Thread.NORM_PRIORITY))), true);
    public final ThreadFactory threadFactory;

    /**
     * Creates the executor backing this scheduler.
     * @param threadFactory serves as the ThreadFactory
     * @return the ScheduledExecutorService
     */
    public static ScheduledExecutorService createExecutor(ThreadFactory threadFactory) {
        return SchedulerPurger.create(threadFactory);
    }

    /**
     * Constructs a SingleScheduler and starts it.
     */
    public SingleScheduler() {
        threadFactory = THREAD_FACTORY;
        executor = new AtomicReference<ScheduledExecutorService>();
        executor.lazySet(createExecutor(threadFactory));
    }

    /**
     * Constructs a SingleScheduler with the given ThreadFactory.
     * @param threadFactory serves as the ThreadFactory
     */
    public SingleScheduler(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
        executor = new AtomicReference<ScheduledExecutorService>();
        executor.lazySet(createExecutor(threadFactory));
    }

    @NonNull
    @Override
    public Worker createWorker() {
        // After shutdown a new worker captures the placeholder, and each schedule on it is
        // rejected.
        return new SingleWorker(executor.get());
    }

    @NonNull
    @Override
    public Disposable scheduleDirect(@NonNull Runnable run, long delay, TimeUnit unit) {
        ScheduledDirectTask task = new ScheduledDirectTask(RxJavaPlugins.onSchedule(run));
        try {
            Future<?> f;
            // A non-positive delay submits for immediate run; a rejection, as after shutdown, goes
            // to RxJavaPlugins and an EmptyDisposable is returned.
            if (delay <= 0L) {
                f = executor.get().submit(task);
            } else {
                f = executor.get().schedule(task, delay, unit);
            }
            task.setFuture(f);
            return task;
        } catch (RejectedExecutionException ex) {
            RxJavaPlugins.onError(ex);
            return EmptyDisposable.INSTANCE;
        }
    }

    @NonNull
    @Override
    public Disposable schedulePeriodicallyDirect(@NonNull Runnable run, long initialDelay, long period, TimeUnit unit) {
        Runnable decoratedRun = RxJavaPlugins.onSchedule(run);
        // scheduleAtFixedRate refuses a non-positive period, so this case wraps the run in
        // ScheduledRunner with the executor and schedules it once; the runner keeps the future and
        // is returned as the disposable.
        if (period <= 0L) {
            ScheduledExecutorService exec = executor.get();

            ScheduledRunner sr = new ScheduledRunner(decoratedRun, exec);
            try {
                Future<?> f;
                if (initialDelay <= 0L) {
                    f = exec.submit(sr);
                } else {
                    f = exec.schedule(sr, initialDelay, unit);
                }
                sr.setDirectFuture(f);
            } catch (RejectedExecutionException e) {
                RxJavaPlugins.onError(e);
                return EmptyDisposable.INSTANCE;
            }

            return sr;
        }

        ScheduledDirectPeriodicTask task = new ScheduledDirectPeriodicTask(decoratedRun);
        try {
            // e.g. initialDelay 0 and period 100 ms start runs at 0, 100, 200 ms and so on.
            Future<?> f = executor.get().scheduleAtFixedRate(task, initialDelay, period, unit);
            task.setFuture(f);
            return task;
        } catch (RejectedExecutionException ex) {
            RxJavaPlugins.onError(ex);
            return EmptyDisposable.INSTANCE;
        }
    }

    @Override
    public void shutdown() {
        // Retries only if another thread changed the reference between get and compareAndSet; once
        // the placeholder is set, further calls return at once.
        for (;;) {
            ScheduledExecutorService exec = executor.get();
            if (exec == SHUTDOWN_EXECUTOR) {
                break;
            }
            if (executor.compareAndSet(exec, SHUTDOWN_EXECUTOR)) {
                exec.shutdownNow();
                break;
            }
        }
    }

    @Override
    public void start() {
        // next is created at most once across retries; if another thread restarted first, the
        // executor built here is shut down rather than left running.
        ScheduledExecutorService next = null;
        for (;;) {
            ScheduledExecutorService current = executor.get();
            if (current != SHUTDOWN_EXECUTOR) {
                if (next != null) {
                    next.shutdown();
                }
                break;
            }
            if (next == null) {
                next = createExecutor(threadFactory);
            }
            if (executor.compareAndSet(current, next)) {
                break;
            }
        }
    }

    /**
     * Tracks its tasks in a CompositeDisposable so dispose cancels all of them; the executor is
     * shared, so disposing a worker never stops it.
     */
    public static final class SingleWorker extends Worker {
        public final ScheduledExecutorService executor;

        public final CompositeDisposable tasks;

        public volatile boolean disposed;

        public SingleWorker(ScheduledExecutorService executor) {
            this.executor = executor;
            this.tasks = new CompositeDisposable();
        }

        @Override
        public void dispose() {
            if (!disposed) {
                disposed = true;
                tasks.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @NonNull
        @Override
        public Disposable schedule(@NonNull Runnable action, long delayTime, @NonNull TimeUnit unit) {
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }

            Runnable decoratedRun = RxJavaPlugins.onSchedule(action);

            ScheduledRunnable run = new ScheduledRunnable(decoratedRun, tasks);
            // The run joins tasks before submission, so a dispose during submission still cancels
            // it.
            tasks.add(run);

            try {
                Future<?> f;
                if (delayTime <= 0L) {
                    // ScheduledRunnable is both Runnable and Callable; the cast picks the Callable
                    // overload.
                    f = executor.submit((Callable)run);
                } else {
                    f = executor.schedule((Callable)run, delayTime, unit);
                }

                run.setFuture(f);
            } catch (RejectedExecutionException ex) {
                // A rejection disposes the whole worker, since its executor no longer accepts
                // tasks.
                dispose();
                RxJavaPlugins.onError(ex);
                return EmptyDisposable.INSTANCE;
            }

            return run;
        }
    }
}
