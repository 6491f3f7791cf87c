package app.net

import kotlin.DeprecationLevel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.CoroutineDispatcher

/**
 * A [Continuation] that can be cancelled.
 */
interface CancellableContinuation2<in T> : Continuation<T> {

    /**
     * Returns `true` when this continuation is active — it has not completed or cancelled yet.
     */
    public val isActive: Boolean

    /**
     * Returns `true` if this continuation was cancelled.
     */
    public val isCancelled: Boolean

    /**
     * Returns `true` if this continuation has completed for any reason.
     */
    public val isCompleted: Boolean

    /**
     * Tries to resume this continuation with a given value; returns a token on success or `null` otherwise.
     */
    @InternalCoroutinesApi
    public fun tryResume(value: T, idempotent: Any? = null): Any?

    /**
     * Tries to resume this continuation with a given exception; returns a token on success or `null` otherwise.
     */
    @InternalCoroutinesApi
    public fun tryResumeWithException(exception: Throwable): Any?

    /**
     * Completes a resume started by [tryResume] or [tryResumeWithException] using its token.
     */
    @InternalCoroutinesApi
    public fun completeResume(token: Any)

    /**
     * Sets up a cancellation handler.
     */
    public fun invokeOnCancellation(handler: (cause: Throwable?) -> Unit)

    /**
     * Resumes with [value], handing cancellation to [onCancellation].
     */
    @ExperimentalCoroutinesApi
    public fun resumeWithCallback(value: T, onCancellation: (cause: Throwable) -> Unit)

    /**
     * Resumes the execution of the corresponding coroutine with [value] on the given dispatcher.
     */
    @ExperimentalCoroutinesApi
    public fun resumeOnDispatcher(dispatcher: CoroutineDispatcher, value: T)

    /**
     * Resumes the execution of the corresponding coroutine with [exception] on the given dispatcher.
     */
    @ExperimentalCoroutinesApi
    public fun resumeOnDispatcherWithException(dispatcher: CoroutineDispatcher, exception: Throwable)

    /**
     * At HIDDEN level the method stays in bytecode for already-compiled callers, but Kotlin source
     * can neither see nor call it. Keep the signature unchanged.
     */
    @Deprecated(
        message = "This function is no longer used. " +
                "It is left for binary compatibility with code compiled before kotlinx.coroutines 1.1.0. ",
        level = DeprecationLevel.HIDDEN
    )
    @InternalCoroutinesApi
    public fun forceResume()

    /**
     * Cancels this continuation with an optional cancellation [cause].
     */
    public fun cancel(cause: Throwable? = null): Boolean
}
