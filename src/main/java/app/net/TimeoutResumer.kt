/*
 * Resumes a wrapped continuation through the kotlinx.coroutines dispatch machinery and can also
 * fail it with a timeout. The suppressions allow access to that library's internal classes. run()
 * resumes with a TimeoutCancellationException carrying timeMillis. A normal completion is routed
 * to the continuation by onCompletionInternal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.jvm.JvmField
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.DispatchedTask

internal open class TimeoutResumer<U, T : U>(
        @JvmField val timeMillis: Long,
        uCont: Continuation<U>
) : DispatchedTask<T>(uCont.context, true), Runnable, CoroutineStackFrame {
    @JvmField
    val continuation: Continuation<U> = uCont

    /**
     * An exceptional state resumes the continuation with its cause; any other state is cast to T
     * and resumed as a value. In both cases the resume is uninterceptedly in the given mode.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCompletionInternal(state: Any?, mode: Int) {
        if (state is CompletedExceptionally)
            resumeUninterceptedWithExceptionMode(continuation, state.cause, mode)
        else
            resumeUninterceptedMode(continuation, state as T, mode)
    }

    override val callerFrame: CoroutineStackFrame?
        get() = continuation as? CoroutineStackFrame

    override fun getStackTraceElement(): StackTraceElement? = null

    override fun delegateMode(): Int = 2

    override fun isCancellable(): Boolean = true

    /**
     * Appends timeMillis to the base description for debugging output.
     */
    override fun describe(): String =
            super.describe() + "(timeMillis=" + timeMillis + ")"

    /**
     * Passes this resumer as the exception's coroutine reference, next to the elapsed limit.
     */
    override fun run() {
        resumeWith(TimeoutCancellationException(timeMillis, this))
    }
}
