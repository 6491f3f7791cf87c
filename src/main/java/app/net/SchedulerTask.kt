/*
 * Declares what a scheduler task must provide: a completion hook and its TaskMode.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package app.net

import kotlinx.coroutines.scheduling.TaskMode

interface SchedulerTask {
    fun finishTask()

    val taskMode: TaskMode
}
