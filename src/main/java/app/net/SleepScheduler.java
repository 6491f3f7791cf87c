/*
 * Scheduler that runs work on the calling thread and handles delays by sleeping that thread.
 * scheduleDirect runs a task at once, or after blocking for the delay. Each Worker keeps a
 * priority queue of TimedRunnable ordered by due time, then by sequence. The thread that enqueues
 * into an idle worker drains the queue, while tasks enqueued during the drain are only queued and
 * then picked up by that loop. Delayed tasks are wrapped in SleepingRunnable, which sleeps until
 * they are due, so the draining thread blocks.
 */
package app.net;

import io.reactivex.Scheduler;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class SleepScheduler extends Scheduler {

    /**
     * Sleeps until execTime, then runs the task unless the worker was disposed before or during
     * the sleep. An interrupt restores the thread's flag, goes to RxJavaPlugins.onError and skips
     * the task.
     */
    public static final class SleepingRunnable implements Runnable {
        public final Runnable delegate;
        public final Worker parent;
        public final long execTime;

        public SleepingRunnable(Runnable delegate, Worker parent, long execTime) {
            this.delegate = delegate;
            this.parent = parent;
            this.execTime = execTime;
        }

        @Override
        public void run() {
            if (!parent.disposed) {

                long t = parent.now(TimeUnit.MILLISECONDS);
                if (execTime > t) {

                    try {
                        Thread.sleep(execTime - t);
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                        RxJavaPlugins.onError(ex);
                        return;
                    }
                }

                if (!parent.disposed) {
                    delegate.run();
                }
            }
        }
    }

    public static final SleepScheduler INSTANCE = new SleepScheduler();

    public static SleepScheduler getInstance() {
        return INSTANCE;
    }

    @NonNull
    @Override
    public Scheduler.Worker createWorker() {
        return new Worker();
    }

    @NonNull
    @Override
    public Disposable scheduleDirect(@NonNull Runnable run) {
        // The task has already run when this returns, so the returned disposable cancels nothing.
        RxJavaPlugins.onSchedule(run).run();
        return EmptyDisposable.INSTANCE;
    }

    @NonNull
    @Override
    public Disposable scheduleDirect(@NonNull Runnable run, long delay, TimeUnit unit) {
        try {
            // Blocks the caller for the whole delay; if interrupted, the error is reported and the
            // task does not run.
            unit.sleep(delay);
            RxJavaPlugins.onSchedule(run).run();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            RxJavaPlugins.onError(ex);
        }
        return EmptyDisposable.INSTANCE;
    }

    public static final class TimedRunnable implements Comparable<TimedRunnable> {
        public final long execTime;

        public final Runnable task;

        public final int sequence;

        public volatile boolean disposed;

        public TimedRunnable(Runnable task, Long execTime, int sequence) {
            this.task = task;
            this.execTime = execTime;
            this.sequence = sequence;
        }

        @Override
        public int compareTo(TimedRunnable o) {
            // Earlier due times come first. Equal times fall back to sequence, so tasks due
            // together run in the order they were enqueued.
            int r = ObjectHelper.compare(execTime, o.execTime);
            if (r == 0) {
                return ObjectHelper.compare(sequence, o.sequence);
            }
            return r;
        }
    }

    public static final class Worker extends Scheduler.Worker implements Disposable {

        public final PriorityBlockingQueue<TimedRunnable> queue = new PriorityBlockingQueue<>();

        /**
         * wip counts pending drain requests, and only the call that raises it from 0 drains.
         */
        public final AtomicInteger wip = new AtomicInteger();

        public final AtomicInteger sequence = new AtomicInteger();

        public volatile boolean disposed;

        public Disposable enqueue(Runnable action, long execTime) {
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }

            final TimedRunnable timedRunnable = new TimedRunnable(action, execTime, sequence.incrementAndGet());
            queue.add(timedRunnable);

            // missed is subtracted when the queue looks empty, and if another enqueue raised wip
            // in the meantime, the loop polls again. Example: with wip at 1, a running task
            // enqueues another and wip goes to 2. That inner call returns at once, and the drain
            // picks up the new task before wip falls back to 0.
            if (wip.getAndIncrement() == 0) {

                int missed = 1;

                for (; ; ) {

                    if (disposed) {
                        // Disposal drops the queued tasks and ends the drain.
                        queue.clear();
                        return EmptyDisposable.INSTANCE;
                    }

                    TimedRunnable polled = queue.poll();

                    if (polled == null) {
                        missed = wip.addAndGet(-missed);
                        if (missed == 0) {
                            return EmptyDisposable.INSTANCE;
                        }
                    } else if (!polled.disposed) {
                        polled.task.run();
                    }
                }
            }

            // Only a call that did not drain gets a disposable that can cancel; the draining call
            // returns EmptyDisposable.
            return Disposables.fromRunnable(new TimedDisposable(timedRunnable));
        }

        @Override
        public void dispose() {
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @NonNull
        @Override
        public Disposable schedule(@NonNull Runnable run) {
            return enqueue(run, now(TimeUnit.MILLISECONDS));
        }

        @NonNull
        @Override
        public Disposable schedule(@NonNull Runnable run, long delay, @NonNull TimeUnit unit) {
            // Example: a delay of 2 seconds at 1,000 ms gives a due time of 3,000 ms.
            long execTime = now(TimeUnit.MILLISECONDS) + unit.toMillis(delay);

            return enqueue(new SleepingRunnable(run, this, execTime), execTime);
        }

        public final class TimedDisposable implements Runnable {
            public final TimedRunnable task;

            public TimedDisposable(TimedRunnable task) {
                this.task = task;
            }

            @Override
            public void run() {
                // The flag makes the drain loop skip the task even if it was polled before it
                // could be removed.
                task.disposed = true;
                queue.remove(task);
            }
        }
    }


}
