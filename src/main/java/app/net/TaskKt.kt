package app.net

internal inline fun TaskContext.afterTask() {
    afterTask()
}

internal val SchedulerTask2.taskContext: TaskContext
    inline get() = taskContext
