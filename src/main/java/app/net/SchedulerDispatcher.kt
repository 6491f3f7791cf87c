/*
 * Runs coroutine blocks on a replaceable CoroutineScheduler built from the constructor's pool
 * sizes, keep-alive time and name, and hands a block to DefaultExecutor when dispatch,
 * dispatchYield or enqueue is rejected. Every call reads the scheduler field at that moment.
 * recreateScheduler shuts the old scheduler down and swaps in a fresh one, while closeScheduler
 * only shuts it down. blocking and nonBlocking wrap this dispatcher in a LimitedDispatcher with a
 * parallelism cap and a TaskMode.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net

import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.scheduling.CoroutineScheduler
import kotlinx.coroutines.scheduling.TaskMode
import kotlinx.coroutines.CoroutineDispatcher

@InternalCoroutinesApi
open class SchedulerDispatcher(
    private val corePoolSize: Int,
    private val maxPoolSize: Int,
    private val idleWorkerKeepAliveNs: Long,
    private val schedulerName: String = "CoroutineScheduler"
) : ExecutorDispatcher() {

    /**
     * Takes the keep-alive time from SchedulerDefaults, so callers choose only the pool sizes and
     * the name.
     */
    constructor(
        corePoolSize: Int = SchedulerDefaults.CORE_POOL_SIZE,
        maxPoolSize: Int = SchedulerDefaults.MAX_POOL_SIZE,
        schedulerName: String = "DefaultDispatcher"
    ) : this(corePoolSize, maxPoolSize, SchedulerDefaults.IDLE_WORKER_KEEP_ALIVE_NS, schedulerName)

    /**
     * DeprecationLevel.HIDDEN keeps this two-argument signature out of Kotlin source while it
     * stays in the bytecode for callers that are already compiled.
     */
    @Deprecated(message = "Binary compatibility for Ktor 1.0-beta", level = DeprecationLevel.HIDDEN)
    constructor(
        corePoolSize: Int = SchedulerDefaults.CORE_POOL_SIZE,
        maxPoolSize: Int = SchedulerDefaults.MAX_POOL_SIZE
    ) : this(corePoolSize, maxPoolSize, SchedulerDefaults.IDLE_WORKER_KEEP_ALIVE_NS)

    private var scheduler = createScheduler()

    private fun createScheduler() = CoroutineScheduler(
        corePoolSize, maxPoolSize,
        idleWorkerKeepAliveNs, schedulerName
    )

    override fun close() = scheduler.close()

    override fun dispatch(context: CoroutineContext, block: Runnable) =
        try {
            scheduler.dispatch(block)
        } catch (e: RejectedExecutionException) {
            DefaultExecutor.dispatch(context, block)
        }

    override fun dispatchYield(context: CoroutineContext, block: Runnable) = try {
        scheduler.dispatch(block, fair = true)
    } catch (e: RejectedExecutionException) {
        DefaultExecutor.dispatchYield(context, block)
    }

    fun blocking(parallelism: Int = SchedulerDefaults.DEFAULT_BLOCKING_PARALLELISM): CoroutineDispatcher {
        // Rejects zero or negative levels: blocking(0) throws IllegalArgumentException before any
        // dispatcher is built.
        require(parallelism > 0) { "Expected positive parallelism level, but have $parallelism" }
        return LimitedDispatcher(this, parallelism, TaskMode.PROBABLY_BLOCKING)
    }

    /**
     * Returns the scheduler that is current at call time, so an Executor saved earlier still
     * points at the shut-down instance after recreateScheduler.
     */
    override val executor: Executor
        get() = scheduler

    fun enqueue(block: Runnable, context: SchedulerTask, fair: Boolean) =
        try {
            scheduler.dispatch(block, context, fair)
        } catch (e: RejectedExecutionException) {
            // The scheduler refused the task, so the default executor runs it instead
            DefaultExecutor.enqueue(scheduler.createTask(block, context))
        }

    fun nonBlocking(parallelism: Int): CoroutineDispatcher {
        require(parallelism > 0) { "Expected positive parallelism level, but have $parallelism" }
        // The cap is corePoolSize: with a core pool of 4, nonBlocking(4) succeeds and
        // nonBlocking(5) throws.
        require(parallelism <= corePoolSize) {
            "Expected parallelism level lesser than core pool size ($corePoolSize), but have $parallelism"
        }
        return LimitedDispatcher(this, parallelism, TaskMode.NON_BLOCKING)
    }

    fun restart() {
        recreateScheduler()
    }

    @Synchronized
    fun recreateScheduler() {
        // The old scheduler is shut down with a 1_000 timeout before the field is replaced, and
        // @Synchronized stops two recreations from interleaving.
        scheduler.shutdown(1_000L)
        scheduler = createScheduler()
    }

    @Synchronized
    fun closeScheduler(timeout: Long) {
        scheduler.shutdown(timeout)
    }

    override fun toString(): String {
        return super.toString() + "[scheduler = $scheduler]"
    }
}
