/*
 * Provides the shared RxJava schedulers for computation, I/O, single-thread, new-thread and
 * trampoline work as static constants, plus factories that wrap an Executor. Each constant except
 * TRAMPOLINE goes through an RxJavaPlugins init call with a Callable that returns a holder's
 * instance. A holder, and its scheduler, is created only if the Callable is called, and an
 * installed init hook can substitute the scheduler. Each accessor passes its constant through the
 * matching RxJavaPlugins hook. shutdown and start apply to the five schedulers and then to
 * SchedulerPurger.
 */
package app.net;

import io.reactivex.Scheduler;
import io.reactivex.annotations.Experimental;
import io.reactivex.annotations.NonNull;
import io.reactivex.internal.schedulers.ExecutorScheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.plugins.RxJavaPlugins;

public final class Schedulers {

    @NonNull
    public static final Scheduler COMPUTATION;

    static {
        COMPUTATION = RxJavaPlugins.initComputationScheduler(new ComputationCallable());
    }

    @NonNull
    public static final Scheduler IO;

    static {
        IO = RxJavaPlugins.initIoScheduler(new IoCallable());
    }

    @NonNull
    public static final Scheduler TRAMPOLINE;

    static {
        // TRAMPOLINE comes straight from SleepScheduler, with no plugin init call, and
        // trampoline() returns it without a hook.
        TRAMPOLINE = SleepScheduler.getInstance();
    }

    @NonNull
    public static final Scheduler NEW_THREAD;

    static {
        NEW_THREAD = RxJavaPlugins.initNewThreadScheduler(new NewThreadCallable());
    }


    @NonNull
    public static final Scheduler SINGLE;

    static {
        SINGLE = RxJavaPlugins.initSingleScheduler(new SingleCallable());
    }

    public Schedulers() {
        throw new IllegalStateException("No instances!");
    }

    @NonNull
    public static Scheduler trampoline() {
        return TRAMPOLINE;
    }

    @NonNull
    public static Scheduler computation() {
        return RxJavaPlugins.onComputationScheduler(COMPUTATION);
    }

    @NonNull
    public static Scheduler fromExecutor(@NonNull Executor executor) {
        // With interruptibleWorker false, disposing a running task does not interrupt the thread
        // executing it.
        return new ExecutorScheduler(executor, false);
    }

    @Experimental
    @NonNull
    public static Scheduler fromExecutor(@NonNull Executor executor, boolean interruptibleWorker) {
        return new ExecutorScheduler(executor, interruptibleWorker);
    }

    @NonNull
    public static Scheduler single() {
        return RxJavaPlugins.onSingleScheduler(SINGLE);
    }

    public static void shutdown() {
        // Goes through the accessors, so a scheduler that a plugin hook replaced is the one shut
        // down.
        computation().shutdown();
        single().shutdown();
        newThread().shutdown();
        io().shutdown();
        trampoline().shutdown();
        SchedulerPurger.shutdown();
    }

    @NonNull
    public static Scheduler newThread() {
        return RxJavaPlugins.onNewThreadScheduler(NEW_THREAD);
    }

    @NonNull
    public static Scheduler io() {
        return RxJavaPlugins.onIoScheduler(IO);
    }

    public static void start() {
        // Uses the same order as shutdown; SchedulerPurger.start creates an executor only when
        // purging is enabled and none is installed.
        computation().start();
        single().start();
        newThread().start();
        io().start();
        trampoline().start();
        SchedulerPurger.start();
    }

    /**
     * IoHolder is loaded only when call runs, so if an init hook never invokes this Callable, no
     * CachedThreadScheduler is built.
     */
    public static final class IoCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return IoHolder.INSTANCE;
        }
    }

    public static final class SingleCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return SingleHolder.INSTANCE;
        }
    }

    public static final class IoHolder {
        public static final Scheduler INSTANCE = new CachedThreadScheduler();
    }

    public static final class NewThreadCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return NewThreadHolder.INSTANCE;
        }
    }

    public static final class SingleHolder {
        public static final Scheduler INSTANCE = new SingleScheduler();
    }

    public static final class ComputationCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return ComputationHolder.INSTANCE;
        }
    }

    public static final class NewThreadHolder {
        public static final Scheduler INSTANCE = new NewThreadScheduler();
    }

    public static final class ComputationHolder {
        public static final Scheduler INSTANCE = new ComputationScheduler();
    }
}
