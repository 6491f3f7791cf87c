@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.DispatchedTask

/**
 * Dispatcher that counts its uses and can run queued tasks itself.
 */
internal abstract class UseCountedDispatcher : CoroutineDispatcher() {
    /**
     * Number of current uses; an exclusive use counts as `1 shl 32`.
     */
    private var useCount: Long = 0
    val isActive: Boolean get() = useCount > 0
    /**
     * Reading this runs one queued task as a side effect. It returns Long.MAX_VALUE if nothing was
     * queued, otherwise 0 while tasks remain.
     */
    open val nextTime: Long
        get() {
            if (!processNextTask()) {
                // Nothing was queued
                return Long.MAX_VALUE
            }
            return nextQueuedTime
        }

    /**
     * Pass the same exclusive flag that was used to increment. shutdown runs only once the count
     * reaches zero after at least one non-exclusive use.
     */
    fun decrementUseCount(exclusive: Boolean = false) {
        useCount -= countIncrement(exclusive)
        if (useCount > 0) return
        if (ASSERTIONS_ENABLED) if (!(useCount == 0L)) throw AssertionError()
        if (isServed) {
            shutdown()
        }
    }

    /**
     * The queue is created on the first enqueue.
     */
    fun enqueue(task: DispatchedTask<*>) {
        if (taskQueue == null) {
            taskQueue = RingBuffer<DispatchedTask<*>>()
        }
        taskQueue!!.addLast(task)
    }

    open val nextQueuedTime: Long get() = if (taskQueue == null || taskQueue!!.isEmpty()) Long.MAX_VALUE else 0

    fun incrementUseCount(exclusive: Boolean = false) {

        val count: Long = countIncrement(exclusive)
        useCount += count

        // Only non-exclusive uses set isServed, so a dispatcher that only ever had exclusive uses
        // never calls shutdown.
        if (!exclusive) isServed = true
    }

    /**
     * Runs the next queued task, if any, and reports whether one was run.
     */
    fun processNextTask(): Boolean {
        val task = taskQueue?.removeFirst() ?: return false
        task.run()
        return true
    }

    var taskQueue: RingBuffer<DispatchedTask<*>>? = null

    val isQueueEmpty:Boolean get()= taskQueue?.isEmpty() ?: true

    /**
     * An exclusive use adds 2^32. One exclusive plus 3 shared uses gives 4294967299, and shared
     * uses alone stay below 2^32.
     */
    val isExclusiveActive: Boolean get() = useCount >= countIncrement(true)

    /**
     * Called when the use count drops to zero after a non-exclusive use.
     */
    open fun shutdown() {}

    open val isDaemon: Boolean get() = false

    private fun countIncrement(exclusive: Boolean): Long {
        return if (exclusive) 1L shl 32 else 1
    }

    private var isServed = false
    open fun isDispatchEmpty(): Boolean {
        return isQueueEmpty
    }


}
