@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR", "NON_PUBLIC_CALL_FROM_PUBLIC_INLINE")

package app.net

import java.util.concurrent.CancellationException

import kotlin.DeprecationLevel.HIDDEN
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.CompletableJob as ScopeJob
import kotlinx.coroutines.JobImpl as ScopeJobImpl

/**
 * @suppress
 */
@Deprecated(message = "Since 1.2.0, binary compatibility with versions <= 1.1.x", level = HIDDEN)
public fun CoroutineContext.cancelJobWithCause(cause: Throwable? = null): Boolean = (get(Job) as? JobSupport)?.cancelInternal(cause) == true

/**
 * Returns a [DisposableHandle] that invokes [block] when it is disposed.
 */
@InternalCoroutinesApi
public fun toDisposable(block: () -> Unit): DisposableHandle =
    object : DisposableHandle {
        // Every dispose call runs block again; repeated disposal is not guarded here.
        override fun dispose() = block()
    }

public fun createCompletableJob(parent: Job? = null): ScopeJob = ScopeJobImpl(parent)

/**
 * @suppress
 */
@Deprecated(message = "Since 1.2.0, binary compatibility with versions <= 1.1.x", level = HIDDEN)
@JvmName("Job")
public fun createJob(parent: Job? = null): Job = createCompletableJob(parent)

/**
 * @suppress
 */
@Suppress("NOTHING_TO_INLINE")
@Deprecated(message = "Since 1.2.0, binary compatibility with versions <= 1.1.x", level = HIDDEN)
public inline fun CoroutineContext.cancelContext(): Unit = cancelCoroutine(cause = null)

/**
 * Cancels the job inside this context, if any, with an optional cancellation [cause].
 * A cause can be used to specify an error message or to provide other details on
 * a cancellation reason if it is needed.
 * @suppress
 */
@Suppress("NOTHING_TO_INLINE")
public inline fun CoroutineContext.cancelCoroutine(cause: CancellationException? = null) {
    // The safe call makes this a no-op when the context holds no Job.
    this[Job]?.cancel(cause)
}

/**
 * @suppress
 */
public fun Job.cancelWithMessage(message: String, cause: Throwable? = null) {
    // The message and optional cause are wrapped into one CancellationException before the call.
    cancel(cancellationException(message, cause))
}

/**
 * @suppress
 */
@Deprecated(message = "Since 1.2.0, binary compatibility with versions <= 1.1.x", level = HIDDEN)
public fun CoroutineContext.cancelChildrenDeprecated(): Unit = cancelContextChildren(cause = null)

/**
 * Cancels this job and waits for its completion.
 */
public suspend fun Job.cancelAndJoin() {
    cancel()
    // This runs after the parameterless call above, which is the same call the cancel helpers make
    // with a cause.
    join()
}

/**
 * @suppress
 */
@Deprecated(message = "Since 1.2.0, binary compatibility with versions <= 1.1.x", level = HIDDEN)
public fun CoroutineContext.cancelContextChildrenWithCause(cause: Throwable? = null) {
    // orEmpty makes a missing Job a no-op. Children that are not JobSupport are skipped and get no
    // cause.
    for (child in get(Job)?.children.orEmpty()) {
        (child as? JobSupport)?.cancelInternal(cause)
    }
}

/**
 * Cancels all children of the [Job] inside this context, if any, with an optional cancellation [cause].
 * A cause can be used to specify an error message or to provide other details on
 * a cancellation reason for debugging purposes.
 * This method does not cancel the [Job] itself.
 */
public fun CoroutineContext.cancelContextChildren(cause: CancellationException? = null) {
    // With no Job in the context, nothing happens and nothing is thrown, unlike
    // ensureContextActive, which errors.
    for (child in get(Job)?.children.orEmpty())
        child.cancel(cause)
}

/**
 * @suppress
 */
@Deprecated(message = "Since 1.2.0, binary compatibility with versions <= 1.1.x", level = HIDDEN)
public fun Job.cancelJobChildrenWithCause(cause: Throwable? = null) {
    // Only JobSupport children receive the Throwable cause; the others are left as they are.
    for (child in children) {
        (child as? JobSupport)?.cancelInternal(cause)
    }
}

/**
 * Cancels all children of the job.
 * @suppress
 */
@Deprecated(message = "Since 1.2.0, binary compatibility with versions <= 1.1.x", level = HIDDEN)
public fun Job.cancelAllChildren(): Unit = cancelJobChildren(cause = null)

/**
 * Cancels all children of the job with an optional cancellation [cause].
 * A cause can be used to specify an error message or to provide other details on
 * a cancellation reason for debugging purposes.
 * This method does not cancel the job itself.
 */
public fun Job.cancelJobChildren(cause: CancellationException? = null) {
    for (child in children) {
        child.cancel(cause)
    }
}

/**
 * Disposes [handle] once this job completes.
 */
@Suppress("NOTHING_TO_INLINE")
public inline fun Job.disposeOnCompletion(handle: DisposableHandle): DisposableHandle =
    invokeOnCompletion(DisposeOnCompletion(this, handle))

/**
 * Throws this job's cancellation exception if the job is not active
 * (was completed or cancelled).
 */
public fun Job.ensureJobActive(): Unit {
    // This is the same check isContextActive reads, but it throws instead of returning false.
    if (!isActive) throw getCancellationException()
}

/**
 * Throws the job's cancellation exception if the [Job] of this context is not active
 * (was completed or cancelled).
 * Throws [IllegalStateException] if the context has no [Job].
 */
public fun CoroutineContext.ensureContextActive(): Unit = (get(Job) ?: error("Context cannot be checked for liveness because it does not have a job: $this")).ensureJobActive()

/**
 * Returns `true` when the [Job] in this context is still active
 * (has not completed and was not cancelled yet), and `false` when the context has no [Job].
 *
 * Check this property in long-running computation loops to support cancellation:
 * ```
 * while (coroutineContext.isContextActive) {
 *     // do some computation
 * }
 * ```
 *
 * The `coroutineContext.isContextActive` expression is a shortcut for `coroutineContext[Job]?.isActive == true`.
 */
public val CoroutineContext.isContextActive: Boolean
    get() = this[Job]?.isActive == true
