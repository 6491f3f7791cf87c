/*
 * A dispatcher backed by a scheduled pool of threadCount worker threads. The threads are named
 * after the dispatcher: a single thread takes the bare name, and with threadCount 3 and name "io"
 * they are "io-1", "io-2" and "io-3".
 */
package app.net

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

internal class ThreadPoolDispatcher(private val threadCount: Int, private val name: String) : ScheduledDispatcher() {
    private val threadIndex = AtomicInteger()
    override val executor: Executor = Executors.newScheduledThreadPool(threadCount) { runnable ->
        val threadName = if (threadCount == 1) name else name +"-" + threadIndex.incrementAndGet()
        WorkerThread(this@ThreadPoolDispatcher, runnable, threadName)
    }

    /**
     * This runs after executor is assigned, since property initializers run in declaration order.
     */
    init {
        updateScheduler()
    }

    /**
     * Shutdown rejects new tasks but lets already submitted ones finish.
     */
    override fun close() = (executor as ExecutorService).shutdown()

    override fun toString(): String = "ThreadPoolDispatcher[$threadCount, $name]"
}
