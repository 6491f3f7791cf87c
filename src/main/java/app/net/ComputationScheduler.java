/*
 * Scheduler that spreads work over a fixed pool of ThreadWorkers, handing them out round-robin.
 * currentPool switches between the shared, already disposed SHUTDOWN_POOL and a live WorkerPool:
 * the constructor calls start() to swap in a live pool, and shutdown() swaps SHUTDOWN_POOL back
 * and disposes the old workers. createWorker wraps the chosen ThreadWorker in an EventLoopWorker
 * that tracks its own tasks, while the direct-schedule methods go straight to a ThreadWorker.
 * After shutdown, requests land on SHUTDOWN_WORKER, which was disposed when the class loaded.
 */
package app.net;

import io.reactivex.Scheduler;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.disposables.ListCompositeDisposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.schedulers.RxThreadFactory;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.internal.schedulers.SchedulerMultiWorkerSupport;

public final class ComputationScheduler extends Scheduler implements SchedulerMultiWorkerSupport {

    public static final String THREADS_PROPERTY = "rx2.computation-threads";
    public static final String PRIORITY_PROPERTY = "rx2.computation-priority";
    public static final String COMPUTATION_POOL_NAME = "RxComputationThreadPool";
    public static final WorkerPool SHUTDOWN_POOL;
    public static final ThreadWorker SHUTDOWN_WORKER;
    /**
     * Processor count unless the rx2.computation-threads property asks for fewer; see
     * clampPoolSize.
     */
    public static final int POOL_SIZE = clampPoolSize(Runtime.getRuntime().availableProcessors(), Integer.getInteger(THREADS_PROPERTY, 0));
    public static final RxThreadFactory THREAD_FACTORY;

    @Override
    public void createWorkers(int workerCount, SchedulerMultiWorkerSupport.WorkerCallback callback) {
        // Rejects counts below 1 before delegating to whichever pool is current.
        ObjectHelper.verifyPositive(workerCount, "number > 0 required");
        currentPool.get().createWorkers(workerCount, callback);
    }

    static {
        SHUTDOWN_WORKER = new ThreadWorker(new RxThreadFactory("RxComputationShutdown"));
        SHUTDOWN_WORKER.dispose();
        // Priority from rx2.computation-priority, clamped into 1..Thread.MAX_PRIORITY; e.g. 0
        // becomes 1 and 20 becomes 10.
        int prioritySrc = Integer.getInteger("rx2.computation-priority", Thread.NORM_PRIORITY).intValue();
        int priority = Math.max(1, Math.min(Thread.MAX_PRIORITY, prioritySrc));
        THREAD_FACTORY = new RxThreadFactory(COMPUTATION_POOL_NAME, priority, true);
        // A zero-size pool has no workers, so shutdownWorkers on it does nothing and nextWorker on
        // it returns SHUTDOWN_WORKER.
        SHUTDOWN_POOL = new WorkerPool(0, THREAD_FACTORY);
        SHUTDOWN_POOL.shutdownWorkers();
    }

    public final ThreadFactory threadFactory;
    public final AtomicReference<WorkerPool> currentPool;

    public ComputationScheduler() {
        this(THREAD_FACTORY);
    }

    @Override
    public void start() {
        // The new pool is built before the swap; if another start already replaced SHUTDOWN_POOL,
        // the CAS fails and this spare pool's workers are disposed so only one live pool remains.
        WorkerPool update = new WorkerPool(POOL_SIZE, threadFactory);
        if (!currentPool.compareAndSet(SHUTDOWN_POOL, update)) {
            update.shutdownWorkers();
        }
    }

    @Override
    public void shutdown() {
        WorkerPool curr;
        do {
            // Returns early when already shut down, so repeated calls do nothing; the old pool's
            // workers are disposed only by the thread whose CAS won.
            curr = currentPool.get();
            if (curr == SHUTDOWN_POOL) {
                return;
            }
        } while (!currentPool.compareAndSet(curr, SHUTDOWN_POOL));
        curr.shutdownWorkers();
    }

    public ComputationScheduler(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
        // Must begin at SHUTDOWN_POOL, because start() only installs a pool when it finds that
        // value.
        this.currentPool = new AtomicReference<>(SHUTDOWN_POOL);
        start();
    }

    public static final class ThreadWorker extends ThreadWorkerBase {
        public ThreadWorker(ThreadFactory threadFactory) {
            super(threadFactory);
        }
    }

    public static final class WorkerPool implements SchedulerMultiWorkerSupport {
        public final int poolSize;
        public final ThreadWorker[] workers;
        public long nextIndex;

        public WorkerPool(int poolSize, ThreadFactory threadFactory) {
            this.poolSize = poolSize;
            this.workers = new ThreadWorker[poolSize];
            for (int i = 0; i < poolSize; i++) {
                this.workers[i] = new ThreadWorker(threadFactory);
            }
        }

        /**
         * Round-robin pick: with poolSize 4 and nextIndex 6 it returns workers[2] and leaves
         * nextIndex at 7.
         */
        public ThreadWorker nextWorker() {
            int c = this.poolSize;
            if (c == 0) {
                return ComputationScheduler.SHUTDOWN_WORKER;
            }
            ThreadWorker[] threadWorkerArr = this.workers;
            long j = this.nextIndex;
            this.nextIndex = 1 + j;
            return threadWorkerArr[(int) (j % ((long) c))];
        }


        public void shutdownWorkers() {
            for (ThreadWorker w : this.workers) {
                w.dispose();
            }
        }

        @Override
        public void createWorkers(int workerCount, SchedulerMultiWorkerSupport.WorkerCallback callback) {
            int c = this.poolSize;
            if (c == 0) {
                // An empty pool means shut down: every slot receives the disposed SHUTDOWN_WORKER.
                for (int i = 0; i < workerCount; i++) {
                    callback.onWorker(i, SHUTDOWN_WORKER);
                }
                return;
            }
            // Continues the rotation from nextIndex and wraps at poolSize; e.g. poolSize 4,
            // nextIndex 3 and workerCount 3 give workers 3, 0, 1 and leave nextIndex at 2. Each
            // callback gets a fresh EventLoopWorker, so several may share one ThreadWorker.
            int index = ((int) this.nextIndex) % c;
            for (int i2 = 0; i2 < workerCount; i2++) {
                callback.onWorker(i2, new EventLoopWorker(this.workers[index]));
                index++;
                if (index == c) {
                    index = 0;
                }
            }
            this.nextIndex = index;
        }
    }

    /**
     * Per-caller view of a shared ThreadWorker: immediate tasks go into tasks, delayed ones into
     * timedTasks, and both sit in subscriptions so one dispose reaches all of them without
     * disposing the ThreadWorker itself.
     */
    public static final class EventLoopWorker extends Worker {

        public final ListCompositeDisposable tasks;
        public final ListCompositeDisposable subscriptions;
        public final CompositeDisposable timedTasks;
        public final ThreadWorker threadWorker;
        public volatile boolean disposed;

        public EventLoopWorker(ThreadWorker threadWorker) {
            this.threadWorker = threadWorker;
            this.tasks = new ListCompositeDisposable();
            this.timedTasks = new CompositeDisposable();
            this.subscriptions = new ListCompositeDisposable();
            this.subscriptions.add(this.tasks);
            this.subscriptions.add(this.timedTasks);
        }

        @Override
        public void dispose() {
            // The volatile flag makes dispose idempotent and lets schedule turn away new work
            // afterwards with EmptyDisposable.
            if (!this.disposed) {
                this.disposed = true;
                this.subscriptions.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return this.disposed;
        }

        @Override
        @NonNull
        public Disposable schedule(@NonNull Runnable action) {
            if (this.disposed) {
                return EmptyDisposable.INSTANCE;
            }
            // Zero delay; the tasks container is passed along as the parent for the scheduled
            // work.
            return this.threadWorker.scheduleRunnable(action, 0, TimeUnit.MILLISECONDS, this.tasks);
        }

        @Override
        @NonNull
        public Disposable schedule(@NonNull Runnable action, long delayTime, @NonNull TimeUnit unit) {
            if (this.disposed) {
                return EmptyDisposable.INSTANCE;
            }
            return this.threadWorker.scheduleRunnable(action, delayTime, unit, this.timedTasks);
        }
    }

    public static int clampPoolSize(int availableProcessorCount, int configuredPoolSize) {
        // Non-positive or too-large settings fall back to the processor count: (8, 0) gives 8, (8,
        // 4) gives 4, (8, 16) gives 8.
        return (configuredPoolSize <= 0 || configuredPoolSize > availableProcessorCount) ? availableProcessorCount : configuredPoolSize;
    }

    @Override
    @NonNull
    public Worker createWorker() {
        return new EventLoopWorker(this.currentPool.get().nextWorker());
    }

    @Override
    @NonNull
    public Disposable scheduleDirect(@NonNull Runnable run, long delay, TimeUnit unit) {
        // Skips the EventLoopWorker wrapper and its task containers; the pick still advances the
        // round-robin index.
        return this.currentPool.get().nextWorker().scheduleDirect2(run, delay, unit);
    }

    @Override
    @NonNull
    public Disposable schedulePeriodicallyDirect(@NonNull Runnable run, long delay, long period, TimeUnit unit) {
        return this.currentPool.get().nextWorker().schedulePeriodicDirect(run, delay, period, unit);
    }
}
