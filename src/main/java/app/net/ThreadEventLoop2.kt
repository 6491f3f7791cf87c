/*
 * Base for event-loop dispatchers bound to one thread. Delayed tasks are handed to
 * DefaultExecutor, and unpark wakes the loop's thread through timeSource when one is set,
 * otherwise through LockSupport.
 */
package app.net

import java.util.concurrent.locks.LockSupport

internal abstract class ThreadEventLoop2 : UseCountedDispatcher() {
    fun scheduleDelayedTask(delayNanos: Long, delayedTask: EventLoop.DelayedTask) {
        if (ASSERTIONS_ENABLED && this === DefaultExecutor) throw AssertionError()
        DefaultExecutor.enqueueDelayed(delayNanos, delayedTask)
    }

    fun unpark() {
        val thread = getThread()
        // Skips the call on the loop's own thread, which is already running.
        if (Thread.currentThread() !== thread) {
            timeSource?.unpark(thread) ?: LockSupport.unpark(thread)
        }
    }

    abstract fun getThread(): Thread
}
