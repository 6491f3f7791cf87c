/*
 * A Runnable base that carries a submission time and a task context, and reads its mode live from
 * that context.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package app.net

import kotlinx.coroutines.scheduling.TaskMode

abstract class SchedulerTask2(
    @JvmField
    var submissionTime: Long = 0L,
    @JvmField
    var taskContext: SchedulerTask = TaskContexts.Default
) : Runnable {
    val mode: TaskMode get() = taskContext.taskMode
}
