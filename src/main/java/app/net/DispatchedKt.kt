/*
 * Helpers that resume coroutine continuations, either through their dispatcher or inline on the
 * current thread's unconfined event loop. The resumeCancellable variants ask the dispatcher first.
 * When no dispatch is needed, they run through executeUnconfined, which queues the continuation if
 * a loop is already active and otherwise starts one with runUnconfinedEventLoop. Before a
 * continuation is queued or dispatched, its _state and resumeMode are written, because the queued
 * task reads them later instead of taking the value directly. dispatch, resume and
 * resumeUnconfined carry a DispatchedTask's stored state to its delegate.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net

import kotlin.coroutines.Continuation
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.ThreadLocalEventLoop
import kotlinx.coroutines.isCancellableMode
import kotlinx.coroutines.isDispatchedMode
import kotlinx.coroutines.DispatchedTask
import kotlinx.coroutines.Job as CoroutineJob
import kotlinx.coroutines.EventLoop as UseCountEventLoop

internal val UNDEFINED = SymbolValue("UNDEFINED")

/**
 * With a DispatchedContinuation, the value is either handed to the dispatcher or delivered inline
 * after a cancellation check. Any other continuation is resumed directly.
 */
internal fun <T> Continuation<T>.resumeCancellable(value: T) {
    if (this is DispatchedContinuation) {
        if (dispatcher.isDispatchNeeded(context)) {
            _state = value
            resumeMode = MODE_CANCELLABLE
            dispatcher.dispatch(context, this)
        } else {
            executeUnconfined(value, MODE_CANCELLABLE) {
                val job = context[CoroutineJob]
                // If the context's job is no longer active, its cancellation exception is
                // delivered instead of the value.
                if (job != null && !job.isActive) {
                    resumeWith(Result.failure(job.getCancellationException()))
                } else {
                    val context = context
                    // The continuation's thread-context elements are installed only for the resume
                    // and are restored in finally, even if the resume throws.
                    val oldValue = updateThreadContext(context, threadContext)
                    try {
                        continuation.resumeWith(Result.success(value))
                    } finally {
                        restoreThreadContext(context, oldValue)
                    }
                }
            }
        }
    } else {
        resumeWith(Result.success(value))
    }
}

/**
 * This mirrors resumeCancellable for a failure. The exception is wrapped in CompletedExceptionally
 * so that a queued or dispatched task still resolves as a failure.
 */
internal fun <T> Continuation<T>.resumeCancellableWithException(exception: Throwable) {
    if (this is DispatchedContinuation) {
        val context = continuation.context
        val state = CompletedExceptionally(exception)
        if (dispatcher.isDispatchNeeded(context)) {
            _state = CompletedExceptionally(exception)
            resumeMode = MODE_CANCELLABLE
            dispatcher.dispatch(context, this)
        } else {
            executeUnconfined(state, MODE_CANCELLABLE) {
                val job = this.context[CoroutineJob]
                if (job != null && !job.isActive) {
                    resumeWith(Result.failure(job.getCancellationException()))
                } else {
                    val continuationContext = this.context
                    val oldValue = updateThreadContext(continuationContext, threadContext)
                    try {
                        continuation.resumeWith(Result.failure(recoverStackTrace(exception, continuation)))
                    } finally {
                        restoreThreadContext(continuationContext, oldValue)
                    }
                }
            }
        }
    } else {
        resumeWith(Result.failure(recoverStackTrace(exception, this)))
    }
}

/**
 * Skips the dispatcher and any cancellation check, resuming the inner continuation on the calling
 * thread.
 */
internal fun <T> Continuation<T>.resumeDirect(value: T) {
    when (this) {
        is DispatchedContinuation -> continuation.resumeWith(Result.success(value))
        else -> resumeWith(Result.success(value))
    }
}

internal fun <T> Continuation<T>.resumeDirectWithException(exception: Throwable) {
    when (this) {
        is DispatchedContinuation -> continuation.resumeWith(Result.failure(recoverStackTrace(exception, continuation)))
        else -> resumeWith(Result.failure(recoverStackTrace(exception, this)))
    }
}

internal fun Continuation<*>.resumeWithStackTrace(exception: Throwable) {
    resumeWith(Result.failure(recoverStackTrace(exception, this)))
}

/**
 * Runs [block] in the thread's unconfined event loop, or queues this continuation with the given
 * state and mode when that loop is already active. Returns true if the continuation was queued.
 */
internal inline fun DispatchedContinuation<*>.executeUnconfined(
    contState: Any?, mode: Int,
    doYield: Boolean = false, block: () -> Unit
): Boolean {
    val eventLoop = ThreadLocalEventLoop.eventLoop
    // a yield with nothing else queued has nothing to give way to
    if (doYield && eventLoop.isUnconfinedQueueEmpty) return false
    // An active loop means this call is nested inside an unconfined run, so the continuation is
    // queued instead of recursing deeper.
    return if (eventLoop.isUnconfinedLoopActive) {
        _state = contState
        resumeMode = mode
        eventLoop.dispatchUnconfined(this)
        true
    } else {
        runUnconfinedEventLoop(eventLoop, block = block)
        false
    }
}

internal fun <T> DispatchedTask<T>.dispatch(mode: Int = MODE_CANCELLABLE) {
    val delegate = this.delegate
    // Direct dispatch requires a dispatched mode, a DispatchedContinuation delegate, and the same
    // cancellable-ness as this task's own resumeMode, which its Runnable uses later. Any other
    // combination resumes in place with the requested mode.
    if (mode.isDispatchedMode && delegate is DispatchedContinuation<*> && mode.isCancellableMode == resumeMode.isCancellableMode) {
        // dispatch directly using this instance's Runnable implementation
        val dispatcher = delegate.dispatcher
        val context = delegate.context
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, this)
        } else {
            resumeUnconfined()
        }
    } else {
        resume(delegate, mode)
    }
}

/**
 * Delivers this task's taken state to [delegate] using the given resume [mode].
 */
internal fun <T> DispatchedTask<T>.resume(delegate: Continuation<T>, mode: Int) {
    // The result is always delivered to delegate continuation.
    val state = takeState()
    // A null result means the state was a success value.
    val exception = getExceptionalResult(state)
    if (exception != null) {
        // A delegate that is itself a DispatchedTask gets the exception unchanged; any other
        // delegate gets a recovered stack trace.
        delegate.resumeWithExceptionMode(
            if (delegate is DispatchedTask<*>) exception else recoverStackTrace(exception, delegate),
            mode)
    } else {
        delegate.resumeMode(getSuccessfulResult(state), mode)
    }
}

internal fun DispatchedTask<*>.resumeUnconfined() {
    val eventLoop = ThreadLocalEventLoop.eventLoop
    if (eventLoop.isUnconfinedLoopActive) {
        // When unconfined loop is active -- dispatch continuation for execution to avoid stack overflow
        eventLoop.dispatchUnconfined(this)
    } else {
        // Otherwise, run unconfined loop
        runUnconfinedEventLoop(eventLoop) {
            // MODE_UNDISPATCHED delivers the state right here, inside the newly started loop.
            resume(delegate, MODE_UNDISPATCHED)
        }
    }
}

internal inline fun DispatchedTask<*>.runUnconfinedEventLoop(
    eventLoop: UseCountEventLoop,
    block: () -> Unit
) {
    // Raising the unconfined use count marks the loop active, so resumes started by block are
    // queued rather than nested.
    eventLoop.incrementUseCount(unconfined = true)
    try {
        block()
        // The loop keeps processing until processUnconfinedEvent reports that nothing is left.
        while (eventLoop.processUnconfinedEvent()) {
            // drain all remaining unconfined events
        }
    } catch (e: Throwable) {
        // Any throwable from block or the queued events goes to handleFatalException instead of
        // propagating.
        handleFatalException(e, null)
    } finally {
        // The count is lowered in finally, so the loop is left inactive even after a failure.
        eventLoop.decrementUseCount(unconfined = true)
    }
}

// used by "yield" implementation
internal fun DispatchedContinuation<Unit>.yieldUndispatched(): Boolean =
    executeUnconfined(Unit, MODE_CANCELLABLE, doYield = true) {
        // With an empty queue the yield returns false and nothing runs. With an active loop the
        // continuation is queued and the call returns true. Otherwise run() executes inside a new
        // loop and the call returns false.
        run()
    }
