/*
 * Builds the contexts that new coroutines run in and chooses the default dispatcher. A system
 * property switch picks the scheduler, and the debug coroutine name is derived from the context. A
 * helper runs a block with thread-local context elements applied and then restored.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "NON_PUBLIC_CALL_FROM_PUBLIC_INLINE")

package app.net

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import app.net.EmojiValuesKt.getString
import kotlinx.coroutines.CommonPool as DefaultScheduler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.scheduling.DefaultScheduler as SchedulerDispatcher

const val SCHEDULER_PROPERTY = "kotlinx.coroutines.scheduler"

const val COROUTINE_ID_SEPARATOR = " @"

/**
 * A missing property, an empty string or "on" enable the scheduler, and "off" disables it. Any
 * other value throws IllegalStateException when this file's top-level values are initialized.
 */
private val SCHEDULER_ENABLED =
    when (val value = getString(SCHEDULER_PROPERTY)) {
        null -> true
        "", "on" -> true
        "off" -> false
        else -> error("System property '$SCHEDULER_PROPERTY' has unrecognized value '$value'")
    }

/**
 * The name exists only in debug mode and only with a CoroutineId. For example,
 * CoroutineName("fetch") with id 7 gives "fetch#7", and with no name it gives "coroutine#7".
 */
internal val CoroutineContext.coroutineName: String? get() {
    if (!DEBUG) return null
    // Coroutine name is only present in debug mode
    val id = this[CoroutineId] ?: return null
    val name = this[CoroutineName]?.name ?: "coroutine"
    return "$name#${id.coroutineId}"
}

/**
 * 按调度器开关选择默认的调度器
 */
internal fun defaultScheduler(): CoroutineDispatcher = if (isSchedulerEnabled) SchedulerDispatcher else DefaultScheduler

internal val isSchedulerEnabled: Boolean get() = SCHEDULER_ENABLED

/**
 * 构造新协程的上下文：合并作用域的上下文与 [context]；调试模式下追加 [CoroutineId]；
 * 如果结果既不是 [Dispatchers.Default] 也不包含 [ContinuationInterceptor]，则追加 [Dispatchers.Default]。
 *
 * @param context 新协程的附加 [CoroutineContext]
 */
@ExperimentalCoroutinesApi
public fun CoroutineScope.newCoroutineContext(context: CoroutineContext): CoroutineContext {
    // In debug mode each call takes a fresh id from sequenceNumber. When neither the scope nor
    // context supplies an interceptor, Dispatchers.Default is added, so the coroutine always has a
    // dispatcher.
    val combined = coroutineContext + context
    val debug = if (DEBUG) combined + CoroutineId(sequenceNumber.incrementAndGet()) else combined
    return if (combined !== Dispatchers.Default && combined[ContinuationInterceptor] == null)
        debug + Dispatchers.Default else debug
}

/**
 * 按给定的协程上下文更新当前线程的上下文后执行 [block]，结束后恢复原来的线程上下文。
 */
public inline fun <T> withThreadContext(
    context: CoroutineContext,
    countOrElement: Any?,
    crossinline block: () -> T
): T {
    // The restore runs in finally, so the thread's previous context values come back even if block
    // throws.
    val oldValue = updateThreadContext(context, countOrElement)
    try {
        return block()
    } finally {
        restoreThreadContext(context, oldValue)
    }
}
