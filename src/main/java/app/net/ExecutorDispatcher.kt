/*
 * A coroutine dispatcher backed by an executor that subclasses expose and shut down through close.
 */
package app.net

import java.io.Closeable
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineDispatcher

abstract class ExecutorDispatcher : CoroutineDispatcher(), Closeable {
    abstract override fun close()

    abstract val executor: Executor
}
