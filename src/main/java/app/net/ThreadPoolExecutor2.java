/*
 * Runs at most four threads over an unbounded priority queue, so extra work waits and is taken by
 * priority; submitted Callables are wrapped in PriorityTask to be comparable there.
 */
package app.net;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * ImageLoader2's download pool: waiting downloads run highest priority first.
 */
public class ThreadPoolExecutor2 extends ThreadPoolExecutor {

    public interface Prioritized {
        int getPriority();
    }

    public ThreadPoolExecutor2(ThreadFactory factory) {
        // Core and max are both 4, so threads aren't retired; while fewer than four exist, a new
        // task starts at once whatever its priority.
        super(4, 4, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(), factory);
    }

    @Override
    public <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        return new PriorityTask<>(callable);
    }

    public static class PriorityTask<T> extends FutureTask<T> implements Comparable<PriorityTask<?>> {
        public final int priority;

        public PriorityTask(Callable<T> callable) {
            super(callable);
            priority = callable instanceof Prioritized ? ((Prioritized) callable).getPriority() : 0;
        }

        @Override
        public int compareTo(PriorityTask<?> other) {
            // Arguments are reversed so higher priority comes first: for 5 against 1, compare(1,
            // 5) is -1, putting 5 ahead; non-Prioritized callables count as 0.
            return Integer.compare(other.priority, priority);
        }
    }
}
