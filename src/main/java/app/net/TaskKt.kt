/*
 * Exposes internal coroutine scheduler members through inline wrappers that reach them under the
 * file-level suppressions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net

import kotlinx.coroutines.scheduling.TaskContext

internal inline fun TaskContext.afterTask() {
    afterTask()
}

internal val SchedulerTask2.taskContext: TaskContext
    inline get() = taskContext
