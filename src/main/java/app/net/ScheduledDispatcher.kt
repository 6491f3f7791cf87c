@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net

import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Delay
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.cancelFutureOnCompletion

/**
 * Executor-based dispatcher that also schedules delays on the executor when it can.
 */
internal abstract class ScheduledDispatcher : ExecutorDispatcher(), Delay {

    /** Whether delayed tasks are scheduled on the executor itself. */
    private var useScheduler: Boolean = false

    /** Updates [useScheduler] for the current executor. */
    internal fun updateScheduler() {
        // Must be called whenever the executor changes; useScheduler starts false, so until then
        // every delay goes to DefaultExecutor.
        useScheduler = executor.isScheduler()
    }

    /** Schedules the task if the executor is a [ScheduledExecutorService]; returns `null` otherwise or when rejected. */
    private fun scheduleTask(block: Runnable, time: Long, unit: TimeUnit): ScheduledFuture<*>? = try {
        (executor as? ScheduledExecutorService)?.schedule(block, time, unit)
    } catch (e: RejectedExecutionException) {
        // A rejected schedule yields null, so callers fall back to DefaultExecutor instead of
        // failing.
        null
    }

    override fun scheduleResumeAfterDelay(
        timeMillis: Long,
        continuation: CancellableContinuation<Unit>
    ) {
        // schedule a task if we can and fallback to the DefaultExecutor if the scheduling fails
        val handle = (if (useScheduler) scheduleTask(
            ResumeRunnable(this, continuation),
            timeMillis,
            TimeUnit.MILLISECONDS
        ) else null)
        if (handle != null) {
            // Cancelling the continuation cancels the scheduled future, so the resume task does
            // not stay queued in the executor.
            continuation.cancelFutureOnCompletion(handle)
        } else {
            DefaultExecutor.scheduleResumeAfterDelay(timeMillis, continuation)
        }
    }


    override fun close() {
        (executor as? ExecutorService)?.shutdown()
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        try {
            // The hook may wrap the task; with no hooks installed the block runs unchanged.
            val wrapperTask = ScheduledLoopProvider.schedulerHooks?.wrapTask(block) ?: block
            executor.execute(wrapperTask)
        } catch (e: RejectedExecutionException) {
            ScheduledLoopProvider.schedulerHooks?.clearQueue()
            DefaultExecutor.enqueue(block)
        }
    }

    /**
     * Equal exactly when both share the same executor instance; hashCode uses identity to match.
     */
    override fun equals(other: Any?): Boolean =
        other is ScheduledDispatcher && other.executor === executor

    override fun hashCode(): Int = System.identityHashCode(executor)

    override fun toString(): String = executor.toString()

    override fun invokeOnTimeout(
        timeMillis: Long,
        block: Runnable
    ): DisposableHandle {
        val scheduleFuture = if (useScheduler)
            scheduleTask(block, timeMillis, TimeUnit.MILLISECONDS)
        else null
        return if (scheduleFuture != null) {
            ScheduledFutureDisposable(scheduleFuture)
        } else {
            DefaultExecutor.invokeOnTimeout(timeMillis, block)
        }
    }
}
