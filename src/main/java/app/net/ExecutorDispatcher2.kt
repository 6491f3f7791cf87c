/*
 * Dispatcher over the given executor that calls updateScheduler once when constructed.
 */
package app.net

import java.util.concurrent.Executor

internal class ExecutorDispatcher2(override val executor: Executor) : ScheduledDispatcher() {
    init {
        updateScheduler()
    }
}
