/*
 * Default is one shared SchedulerTask whose finishTask does nothing; suppressing visibility errors
 * lets this code reach kotlinx's internal TaskMode.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net

import kotlinx.coroutines.scheduling.TaskMode

/** The task contexts a scheduled task can carry; Default is a non-blocking one. */
object TaskContexts {
    val Default: SchedulerTask = object : SchedulerTask {
        override fun finishTask() {}

        override val taskMode: TaskMode get() = TaskMode.NON_BLOCKING
    }
}
