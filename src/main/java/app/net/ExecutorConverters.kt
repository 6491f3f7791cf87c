package app.net

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Converts this instance of the [CoroutineDispatcher] to the instance of [Executor].
 * If this is an [ExecutorCoroutineDispatcher], its executor is returned.
 */
public fun CoroutineDispatcher.asExecutor(): Executor = (this as? ExecutorDispatcher)?.executor
        ?: ExecutorAdapter(this)

/**
 * Converts this instance of the [Executor] to the instance of [CoroutineDispatcher].
 * If this is an [ExecutorAdapter], the dispatcher it wraps is returned.
 */
@JvmName("from")
public fun Executor.asCoroutineDispatcher(): CoroutineDispatcher = (this as? ExecutorAdapter)?.dispatcher
        ?: ExecutorDispatcher(this)

/**
 * Converts an instance of [ExecutorService] to an implementation of [ExecutorDispatcher].
 */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
@JvmName("from")
public fun ExecutorService.asCoroutineDispatcher(): ExecutorDispatcher = ExecutorDispatcher2(this)
