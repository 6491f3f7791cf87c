/*
 * Coroutine that wraps a caller's continuation and, on completion, resumes that continuation
 * directly with its result or exception in the mode it is given; the suppressions let it reach
 * kotlinx.coroutines internals.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.net

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.jvm.JvmField
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.Job

open class DispatchedTaskWithContinuation<in T>(context: CoroutineContext, uCont: Continuation<T>) : AbstractCoroutine<T>(context, true), CoroutineStackFrame {
    @JvmField
    val continuation: Continuation<T> = uCont

    override fun afterCompletionInternal(state: Any?, mode: Int) {
        // An exceptional outcome resumes with its cause; any other state is cast to T and resumed
        // as a value.
        if (state is CompletedExceptionally) {
            val cause = state.cause
            // mode 4 passes the exception on without stack trace recovery
            val e = if (mode == 4) cause else recoverStackTrace(
                cause,
                continuation
            )

            continuation.resumeUninterceptedWithExceptionMode(e, mode)
        } else {
            continuation.resumeUninterceptedMode(state as T, mode)
        }

    }

    /**
     * Stack frames are walked through the wrapped continuation, and this cast requires it to be a
     * CoroutineStackFrame.
     */
    final override val callerFrame: CoroutineStackFrame?
        get() = continuation as CoroutineStackFrame
    final override fun getStackTraceElement(): StackTraceElement? = null

    override val defaultResumeMode: Int
        get() = 2

    /**
     * Null when the context carries no Job.
     */
    val job: Job? get() = context[Job]
    final override val isScopedCoroutine: Boolean get() = true
}
