/*
 * Scope helpers built on the kotlinx Job. Every scope is a ContextHolder around a coroutine
 * context, and its activity and cancellation are read from or sent to that context's Job.
 * coroutineScope suspends the caller until its block is done.
 */
package app.net

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope

/**
 * Returns `true` while the scope's [Job] is active. A scope without a [Job] counts as active.
 */
public val CoroutineScope.isActive: Boolean
    get() = coroutineContext[Job]?.isActive ?: true

/**
 * Creates a [CoroutineScope] that wraps the given [context], adding a new [Job]
 * when the context does not have one yet.
 */
public fun CoroutineScope(context: CoroutineContext): CoroutineScope =
    ContextHolder(if (context[Job] != null) context else context + Job())

/**
 * Creates a scope with a supervisor job on the main dispatcher.
 */
public fun MainScope(): CoroutineScope = ContextHolder(SupervisorJob() + Dispatchers.Main)

/**
 * Cancels the scope's [Job] with a [CancellationException] built from [message] and [cause].
 */
public fun CoroutineScope.cancel(message: String, cause: Throwable? = null): Unit =
    cancel(cancellationException(message, cause))

/**
 * Cancels the scope's [Job]. Throws [IllegalStateException] when the scope has no [Job].
 */
public fun CoroutineScope.cancel(cause: CancellationException? = null) {
    val job = coroutineContext[Job] ?: error("Scope cannot be cancelled because it does not have a job: $this")
    job.cancel(cause)
}

/**
 * Runs [block] in a child scope of the calling coroutine and suspends until
 * the block and all its children have completed.
 */
public suspend fun <R> coroutineScope(
        block: suspend CoroutineScope.() -> R
): R = suspendCoroutineUninterceptedOrReturn { uCont ->
    val coroutine = DispatchedTaskWithContinuation(uCont.context, uCont)
    // suspendCoroutineUninterceptedOrReturn hands over the raw continuation. The result is either
    // the block's value, which goes straight back to the caller, or the suspension marker, in
    // which case the caller is resumed later through uCont.
    coroutine.startUndispatchedOrReturn(coroutine, block)
}

/**
 * Throws if the scope's context is no longer active.
 */
public fun CoroutineScope.ensureActive() {
    coroutineContext.ensureContextActive()
}


/**
 * Elements of context replace those with the same key, so adding a Job here makes the new scope
 * follow that Job instead.
 */
public operator fun CoroutineScope.plus(context: CoroutineContext): CoroutineScope {
    return ContextHolder(coroutineContext + context)
}
