@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope

const val DECISION_PENDING = 0
const val DECISION_SUSPENDED = 1
const val DECISION_RESUMED = 2

/**
 * Creates a new coroutine in the context built from this scope and [context] and returns it as a [Deferred].
 * When [start] is lazy, a lazy coroutine is created instead of a started one.
 *
 * @param context additional to [CoroutineScope.coroutineContext] context of the coroutine.
 * @param start coroutine start option. The default value is [CoroutineStart.DEFAULT].
 * @param block the coroutine code.
 */
public fun <T> CoroutineScope.async(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> T
): Deferred<T> {
    val newContext = newCoroutineContext(context)
    // A lazy coroutine keeps the block and runs it on its first start or await. Otherwise the
    // block is passed in through start below.
    val coroutine = if (start.isLazy)
        LazyAsyncCoroutine(newContext, block) else
        DeferredCoroutine<T>(newContext, true)
    // The coroutine is both the receiver and the completion. With a lazy start nothing runs here.
    coroutine.start(start, coroutine, block)
    return coroutine
}

/**
 * Runs [block] with this dispatcher as the context, see [withContext].
 */
@ExperimentalCoroutinesApi
public suspend inline fun <T> CoroutineDispatcher.runScoped(noinline block: suspend CoroutineScope.() -> T) : T {

    // This dispatcher replaces the caller's interceptor, so the block is dispatched unless the
    // caller already runs on it.
    return withContext(this, block)
}

/**
 * Creates a new coroutine in the context built from this scope and [context] and returns it as a [Job].
 * When [start] is lazy, a lazy coroutine is created instead of a started one.
 *
 * @param context additional to [CoroutineScope.coroutineContext] context of the coroutine.
 * @param start coroutine start option. The default value is [CoroutineStart.DEFAULT].
 * @param block the coroutine code.
 */
@Suppress("NAME_SHADOWING")
public fun CoroutineScope.launch(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job {
    val newContext = newCoroutineContext(context)
    val coroutine = if (start.isLazy)
        StandaloneCoroutine(newContext, block) else
        LaunchJob(newContext, active = true)
    coroutine.start(start, coroutine, block)
    return coroutine
}

/**
 * Calls the specified suspending block with the current context combined with [context]
 * and returns the result.
 */
public suspend fun <T> withContext(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> T
): T = suspendCoroutineUninterceptedOrReturn sc@{ uCont ->
    val oldContext = uCont.context
    // Elements of context replace the caller's elements that have the same key.
    val newContext = oldContext + context
    // Fails before starting anything if the job in the merged context is no longer active.
    newContext.checkCompletion()
    // fast path #1 -- new context is the same as the old one
    if (newContext === oldContext) {
        @Suppress("INVISIBLE_MEMBER")
        val coroutine = DispatchedTaskWithContinuation(newContext, uCont)
        // The context is unchanged, so the block starts directly in the caller's thread with no
        // dispatch.
        return@sc coroutine.startUndispatchedOrReturn(coroutine, block)
    }
    // fast path #2 -- the new dispatcher is the same as the old one (something else changed)
    if (newContext[ContinuationInterceptor] == oldContext[ContinuationInterceptor]) {
        // The dispatcher is the same, so no dispatch is needed. Other elements changed, so the
        // thread context must reflect them while the block starts.
        val coroutine = ResumeModeContinuation(newContext, uCont)
        // There are changes in the context, so this thread needs to be updated
        return@sc withThreadContext(newContext, null) {
            coroutine.startUndispatchedOrReturn(coroutine, block)
        }
    }
    // slow path -- use new dispatcher
    val coroutine = CancellableContinuationImpl(newContext, uCont)
    // Links the coroutine to the caller's job before the block starts, so a cancellation during
    // start is seen.
    coroutine.initParentJob()
    block.startCoroutineCancellableWith(coroutine, coroutine)
    // Returns the value if the block already finished. Otherwise the caller suspends until it
    // resumes.
    coroutine.getResult()
}
