/*
 * Declares the hooks a scheduler implementation supplies: thread parking, task wrapping, delayed
 * scheduling, event timing, dispatch, shutdown registration and queue clearing.
 */
package app.net

internal interface SchedulerHooks {
    fun unparkThread(thread: Thread)
    fun parkThread()
    fun wrapTask(task: Runnable): Runnable
    fun scheduleDelayed(task: Any, nanos: Long)
    fun getNextEventTime(): Long
    fun getDelayNanos(): Long
    fun dispatchNext()

    fun registerShutdownHook()

    fun clearQueue()
}
