package app.net

import kotlinx.coroutines.scheduling.TaskMode

interface SchedulerTask {
    fun finishTask()

    val taskMode: TaskMode
}
