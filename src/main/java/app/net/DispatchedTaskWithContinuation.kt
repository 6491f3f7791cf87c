@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.jvm.JvmField
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.Job

open class DispatchedTaskWithContinuation<in T>(context: CoroutineContext, uCont: Continuation<T?>) : AbstractCoroutine<T?>(context, true), CoroutineStackFrame {
    @JvmField
    val continuation: Continuation<T?> = uCont

    override fun dispatchResult(state: Any?, mode: Int) {
        // A failed state is unwrapped to its cause and resumed as an exception; any other state is
        // resumed as the value.
        if (state is CompletedExceptionally) {
            val cause = state.cause
            // mode 4 passes the exception on without stack trace recovery
            val e = if (mode == 4) cause else recoverExceptionWithContinuation(
                cause,
                continuation
            )

            resumeUninterceptedWithExceptionMode(continuation, e, mode)
        } else {
            resumeUninterceptedMode(continuation, state, mode)
        }

    }

    final override val callerFrame: CoroutineStackFrame?
        get() = continuation as CoroutineStackFrame
    final override val stackTraceElement: StackTraceElement?
        get() = null

    override val resumeMode: Int
        get() = 2

    /**
     * Null when the context holds no Job.
     */
    val job: Job? get() = context[Job]
    final override val isScopedCoroutine: Boolean get() = true
}
