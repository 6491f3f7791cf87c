/*
 * Hands out workers that run tasks on reusable pooled threads. createWorker wraps a CachedThread
 * taken from the current WorkerPool. Disposing that worker cancels its tasks and returns the
 * thread to the pool's expiring queue, stamped with an expiry time, where a later worker can pick
 * it up. One evictor thread per pool periodically disposes threads idle past the keep-alive. start
 * installs a fresh pool only while the placeholder is present, and shutdown swaps the placeholder
 * back and tears down the old pool.
 */
package app.net;

import io.reactivex.Scheduler;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.schedulers.RxThreadFactory;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class CachedThreadScheduler extends Scheduler {
    public static final String KEEP_ALIVE_KEY = "rx2.io-keep-alive-time";
    public static final long KEEP_ALIVE_TIME_DEFAULT = 60L;
    public static final long KEEP_ALIVE_TIME;
    public static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;
    public static final String PRIORITY_KEY = "rx2.io-priority";
    /**
     * Returned by pools that are already shut down; the static block below disposes it before any
     * worker can receive it.
     */
    public static final CachedThread SHUTDOWN_WORKER = new CachedThread(new RxThreadFactory("RxCachedThreadSchedulerShutdown"));
    public static final String THREAD_NAME = "RxCachedThreadScheduler";
    public static final String EVICTOR_THREAD_NAME = "RxCachedWorkerPoolEvictor";
    public static final RxThreadFactory THREAD_FACTORY;
    public static final RxThreadFactory EVICTOR_THREAD_FACTORY;
    // Placeholder pool, already shut down, used before start() and after shutdown()
    public static final WorkerPool EVICTOR;
    /**
     * Holds either EVICTOR or the live pool. Every change goes through compareAndSet, so racing
     * start calls install only one pool and racing shutdown calls tear it down only once.
     */
    public final AtomicReference<WorkerPool> pool;
    public final ThreadFactory threadFactory;

    /**
     * Bound to one pooled thread for its whole life: the thread is taken in the constructor and
     * handed back on dispose.
     */
    public static final class CachedWorker extends Worker {
        public final WorkerPool pool;
        public final CachedThread threadWorker;
        public final AtomicBoolean disposed = new AtomicBoolean();
        public final CompositeDisposable tasks = new CompositeDisposable();

        public CachedWorker(WorkerPool pool) {
            this.pool = pool;
            this.threadWorker = pool.getWorker();
        }

        @Override // app.net.Scheduler.Worker
        @NonNull
        public Disposable schedule(@NonNull Runnable action, long delayTime, @NonNull TimeUnit unit) {
            if (this.tasks.isDisposed()) {
                return EmptyDisposable.INSTANCE;
            }
            // Passing tasks as the parent lets dispose cancel every action still pending on this
            // worker.
            return this.threadWorker.scheduleRunnable(action, delayTime, unit, this.tasks);
        }

        @Override // app.net.Disposable
        public void dispose() {
            // The flag makes release happen once; a second release would queue the same thread
            // twice, and two later workers could then share it.
            if (this.disposed.compareAndSet(false, true)) {
                this.tasks.dispose();
                this.pool.release(this.threadWorker);
            }
        }

        @Override // app.net.Disposable
        public boolean isDisposed() {
            return this.disposed.get();
        }
    }

    public static final class CachedThread extends ThreadWorkerBase {
        public long expirationTime;

        public CachedThread(ThreadFactory threadFactory) {
            super(threadFactory);
            this.expirationTime = 0L;
        }

        public void setExpirationTime(long expirationTime) {
            this.expirationTime = expirationTime;
        }

        public long getExpirationTime() {
            return this.expirationTime;
        }
    }

    /**
     * Per-start pool state. allWorkers tracks every thread the pool created so shutdownPool can
     * dispose them all, and expiringQueue holds idle threads in release order. The pool itself is
     * the Runnable that the evictor repeats.
     */
    public static final class WorkerPool implements Runnable {
        public final CompositeDisposable allWorkers;
        public final ConcurrentLinkedQueue<CachedThread> expiringQueue;
        public final ScheduledExecutorService executor;
        public final Future<?> evictorFuture;
        public final long keepAliveNanos;
        public final ThreadFactory threadFactory;

        public WorkerPool(long keepAliveNanos, TimeUnit unit, ThreadFactory threadFactory) {
            // A null unit marks the placeholder pool, with no keep-alive and no evictor executor.
            // The default 60 seconds gives 60,000,000,000 ns.
            this.keepAliveNanos = unit != null ? unit.toNanos(keepAliveNanos) : 0L;
            this.expiringQueue = new ConcurrentLinkedQueue<>();
            this.allWorkers = new CompositeDisposable();
            this.threadFactory = threadFactory;
            ScheduledExecutorService evictor = null;
            Future<?> task = null;
            if (unit != null) {
                evictor = Executors.newScheduledThreadPool(1, CachedThreadScheduler.EVICTOR_THREAD_FACTORY);
                long delay = this.keepAliveNanos;
                // The first eviction runs one keep-alive period after construction, then one
                // period after each run finishes.
                task = evictor.scheduleWithFixedDelay(this, delay, delay, TimeUnit.NANOSECONDS);
            }
            this.executor = evictor;
            this.evictorFuture = task;
        }

        @Override // java.lang.Runnable
        public void run() {
            evictExpired();
        }

        public CachedThread getWorker() {
            if (this.allWorkers.isDisposed()) {
                return CachedThreadScheduler.SHUTDOWN_WORKER;
            }
            // poll can return null if another caller took the last entry after isEmpty, so the
            // loop retries until the queue is empty.
            while (!this.expiringQueue.isEmpty()) {
                CachedThread cached = this.expiringQueue.poll();
                if (cached != null) {
                    return cached;
                }
            }
            CachedThread w = new CachedThread(this.threadFactory);
            this.allWorkers.add(w);
            return w;
        }

        public void release(CachedThread threadWorker) {
            // Example: with a 60 s keep-alive, a release at t = 5 s expires at t = 65 s. offer
            // appends to the tail, so queue order follows release order.
            threadWorker.setExpirationTime(now() + this.keepAliveNanos);
            this.expiringQueue.offer(threadWorker);
        }

        public void evictExpired() {
            if (!this.expiringQueue.isEmpty()) {
                long currentTimestamp = now();
                Iterator<CachedThread> it = this.expiringQueue.iterator();
                while (it.hasNext()) {
                    CachedThread thread = it.next();
                    // Entries are appended in release order with one shared keep-alive, so expiry
                    // times grow along the queue and the scan can stop at the first unexpired one.
                    if (thread.getExpirationTime() > currentTimestamp) {
                        return;
                    }
                    // remove fails when getWorker has just polled this thread for reuse. Only a
                    // thread actually taken out here is dropped from allWorkers, which also
                    // disposes it.
                    if (this.expiringQueue.remove(thread)) {
                        this.allWorkers.remove(thread);
                    }
                }
            }
        }

        public long now() {
            return System.nanoTime();
        }

        /**
         * Disposing allWorkers makes later getWorker calls return SHUTDOWN_WORKER. cancel(true)
         * and shutdownNow interrupt a running eviction and stop the evictor executor.
         */
        public void shutdownPool() {
            this.allWorkers.dispose();
            Future<?> future = this.evictorFuture;
            if (future != null) {
                future.cancel(true);
            }
            ScheduledExecutorService executorService = this.executor;
            if (executorService != null) {
                executorService.shutdownNow();
            }
        }
    }

    static {
        SHUTDOWN_WORKER.dispose();
        // The priority comes from the system property, clamped to 1..10 with a default of 5; for
        // example, 15 becomes 10 and 0 becomes 1.
        int priority = Math.max(1, Math.min(10, Integer.getInteger(PRIORITY_KEY, 5).intValue()));
        THREAD_FACTORY = new RxThreadFactory(THREAD_NAME, priority);
        // This must be set before any pool with a time unit is built, since the WorkerPool
        // constructor uses it.
        EVICTOR_THREAD_FACTORY = new RxThreadFactory(EVICTOR_THREAD_NAME, priority);
        KEEP_ALIVE_TIME = Long.getLong(KEEP_ALIVE_KEY, KEEP_ALIVE_TIME_DEFAULT).longValue();
        // Built with a null unit so no evictor thread starts, then shut down at once.
        EVICTOR = new WorkerPool(0L, null, THREAD_FACTORY);
        EVICTOR.shutdownPool();
    }

    public CachedThreadScheduler() {
        this(THREAD_FACTORY);
    }

    public CachedThreadScheduler(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
        this.pool = new AtomicReference<>(EVICTOR);
        start();
    }

    @Override // app.net.Scheduler
    public void start() {
        WorkerPool update = new WorkerPool(KEEP_ALIVE_TIME, KEEP_ALIVE_UNIT, this.threadFactory);
        // Fails when a pool is already live; the unused new pool is then shut down so its evictor
        // thread does not linger.
        if (!this.pool.compareAndSet(EVICTOR, update)) {
            update.shutdownPool();
        }
    }

    public int size() {
        // Counts created threads still tracked, busy or idle. After shutdown the current pool is
        // EVICTOR, whose disposed composite reports 0.
        return this.pool.get().allWorkers.size();
    }

    @Override // app.net.Scheduler
    @NonNull
    public Worker createWorker() {
        return new CachedWorker(this.pool.get());
    }

    @Override // app.net.Scheduler
    public void shutdown() {
        WorkerPool curr;
        // Retries when the reference changed between get and compareAndSet. It returns early if
        // the scheduler is already shut down, so only the caller whose swap succeeds shuts the old
        // pool down.
        do {
            curr = this.pool.get();
            if (curr == EVICTOR) {
                return;
            }
        } while (!this.pool.compareAndSet(curr, EVICTOR));
        curr.shutdownPool();
    }
}
