/*
 * Wraps a continuation so that resuming it goes through a coroutine dispatcher. Each resume path
 * asks the dispatcher whether dispatch is needed. If it is, the path stores the state in _state,
 * sets resumeMode and hands this object to the dispatcher as a task, which later reads the state
 * through takeState. If it is not, the resume runs inline through executeUnconfined, with the
 * context's thread-context elements installed around the delegate call and restored in a finally
 * block. Paths that use mode 1 first check the Job and resume with its cancellation exception if
 * the Job is no longer active.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.net

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.threadContextElements
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.toDebugString
import kotlinx.coroutines.toState
import kotlinx.coroutines.withCoroutineContext
import kotlinx.coroutines.DispatchedTask

internal class DispatchedContinuation<in T>(

    /**
     * The [CoroutineDispatcher] used for continuation resume.
     */
    @JvmField public val dispatcher: CoroutineDispatcher,

    /**
     * The delegate continuation with the context.
     */
    @JvmField public val continuation: Continuation<T>
) : DispatchedTask<T>(0), CoroutineStackFrame, Continuation<T> by continuation {

    /**
     * Holds the state queued for a dispatched resume, or UNDEFINED when nothing is pending; it is
     * written just before dispatch and cleared by takeState.
     */
    @JvmField
    @Suppress("PropertyName")
    public var _state: Any? = UNDEFINED


    /**
     * Lets stack-frame walking continue into the delegate; this is null when the delegate is not
     * itself a stack frame.
     */
    override val callerFrame: CoroutineStackFrame? = continuation as? CoroutineStackFrame

    override fun getStackTraceElement(): StackTraceElement? = null

    /**
     * Read once from the context when the object is built, so every inline resume reuses the same
     * elements.
     */
    @JvmField // computed once for the continuation's context
    public val threadContext = threadContextElements(context)

    /**
     * Hands over the pending state and resets the field, so each resume is consumed at most once;
     * with assertions on, taking an empty state fails immediately.
     */
    override fun takeState(): Any? {
        val state = _state
        if (ASSERTIONS_ENABLED && state === UNDEFINED) throw AssertionError() // fail-fast if repeatedly invoked
        _state = UNDEFINED
        return state
    }

    /**
     * The task machinery resumes through this wrapper itself rather than through the raw
     * continuation.
     */
    override val delegate: Continuation<T>
        get() = this

    /**
     * Mode 1 marks the resume as cancellable; on the inline path the Job is checked before the
     * value is delivered.
     */
    fun resumeCancellable(value: T) {
        if (dispatcher.isDispatchNeeded(context)) {
            _state = value
            resumeMode = 1
            dispatcher.dispatch(context, this)
        } else {
            executeUnconfined(value, 1, false) {
                if (!cancelIfNeeded()) {
                    // The finally block restores the previous thread context even when the resumed
                    // code throws.
                    val oldValue = updateThreadContext(context, threadContext)
                    try {
                        continuation.resumeWith(Result.success(value))
                    } finally {
                        restoreThreadContext(context, oldValue)
                    }
                }
            }
        }
    }

    /**
     * Unlike the other paths, this one always dispatches, through dispatchYield, without asking
     * isDispatchNeeded.
     */
    fun yieldWith(value: T) {
        val context = continuation.context
        _state = value
        resumeMode = 1
        dispatcher.dispatchYield(context, this)
    }

    /**
     * Returns false when the context has no Job or the Job is active. Otherwise it resumes through
     * this object's own resumeWith with the Job's cancellation exception, and the true result
     * tells the caller to skip its normal resume.
     */
    @Suppress("NOTHING_TO_INLINE")
    inline fun cancelIfNeeded(): Boolean {
        val job = context[Job.Key]
        if (job == null || job.isActive) return false
        val cause = job.getCancellationException()
        resumeWith(Result.failure(cause))
        return true
    }

    fun resumeWithException(exception: Throwable) {
        val context = continuation.context
        val state = CompletedExceptionally(exception)
        if (dispatcher.isDispatchNeeded(context)) {
            _state = CompletedExceptionally(exception)
            resumeMode = 1
            dispatcher.dispatch(context, this)
        } else {
            executeUnconfined(state, 1, false) {
                if (!cancelIfNeeded()) {
                    val oldValue = updateThreadContext(context, threadContext)
                    try {
                        // The stack trace is recovered against the delegate before the exception
                        // is delivered.
                        continuation.resumeWithException(recoverStackTrace(exception, continuation))
                    } finally {
                        restoreThreadContext(context, oldValue)
                    }
                }
            }
        }
    }

    /**
     * Resumes on the current thread with the thread context installed, bypassing both the
     * dispatcher and the cancellation check.
     */
    inline fun resumeUndispatchedWith(result: T) {
        withCoroutineContext(context, threadContext) {
            continuation.resume(result)
        }
    }

    inline fun resumeUndispatchedWithException(exception: Throwable) {
        withCoroutineContext(context, threadContext) {
            continuation.resumeWithException(recoverStackTrace(exception, continuation))
        }
    }

    /**
     * Uses mode 0 with no cancellation check; toState turns a failed result into a
     * completed-exceptionally state for the dispatched path.
     */
    override fun resumeWith(result: Result<T>) {
        val context = continuation.context
        val state = result.toState()
        if (dispatcher.isDispatchNeeded(context)) {
            _state = state
            resumeMode = 0
            dispatcher.dispatch(context, this)
        } else {
            executeUnconfined(state, 0, false) {
                val oldValue = updateThreadContext(context, threadContext)
                try {
                    continuation.resumeWith(result)
                } finally {
                    restoreThreadContext(context, oldValue)
                }
            }
        }
    }

    override fun toString(): String =
        "DispatchedContinuation[$dispatcher, ${continuation.toDebugString()}]"
}
