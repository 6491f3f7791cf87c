package app.net

import java.util.concurrent.Executor

internal class ExecutorDispatcher2(@JvmField val executor: Executor) : ScheduledDispatcher() {
    init {
        // Runs in init, after executor is assigned, so updateScheduler can use it.
        updateScheduler()
    }

    override fun getExecutor() = executor
}
