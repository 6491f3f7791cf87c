/*
 * Starts suspend blocks by calling them directly on the current thread with a completion
 * continuation. In the start* functions, a thrown exception goes to completion through
 * resumeWithException and an immediate value through resumeWith, while COROUTINE_SUSPENDED leaves
 * the block to resume completion later. The Undispatched variants apply the completion context's
 * thread-context elements during the call, and the Unintercepted ones do not. The
 * startUndispatchedOrReturn* functions instead complete the DispatchedTaskWithContinuation
 * receiver once and hand the outcome back to the caller, differing only in how a timeout is
 * treated.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

// Uses internal coroutine APIs of the standard library and kotlinx.coroutines.

package app.net

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.unboxState

/**
 * Runs the no-argument block right away on the calling thread, so code before its first suspension
 * runs under completion's context elements.
 */
fun <T> (suspend () -> T).startCoroutineUndispatched(
    completion: Continuation<T>,
) {
    // Every later resume goes through actualCompletion, which the debug-probe hook returns, rather
    // than through the raw completion.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        // updateThreadContext returns the previous values, and restoring them in finally leaves
        // the calling thread unchanged even when the block throws.
        val oldValue = updateThreadContext(context, null)
        try {
            // A suspend lambda can be called as a plain function with the continuation as its last
            // argument, and it returns either its value or COROUTINE_SUSPENDED.
            @Suppress("UNCHECKED_CAST")
            (this as Function1<Continuation<T>, Any?>).invoke(actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // startCoroutine is "fail-fast" -- when block throws an exception
        // it is reported to completion and the caller is not rethrowing it.
        actualCompletion.resumeWithException(e)
        return
    }
    // On COROUTINE_SUSPENDED the block resumes actualCompletion itself later. For example, a block
    // that returns 5 without suspending gets resumeWith(success(5)) before this function returns.
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

/**
 * Same as the version above, except the receiver is passed as the first argument, ahead of the
 * continuation.
 */
fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(
    receiver: R,
    completion: Continuation<T>
) {
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            @Suppress("UNCHECKED_CAST")
            (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // startCoroutine is "fail-fast" -- when block throws an exception
        // it is reported to completion and the caller is not rethrowing it.
        actualCompletion.resumeWithException(e)
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

/**
 * Like startCoroutineUndispatched, but the block runs with whatever thread context is already
 * current.
 */
fun <T> (suspend () -> T).startCoroutineUnintercepted(
    completion: Continuation<T>
) {
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        @Suppress("UNCHECKED_CAST")
        (this as Function1<Continuation<T>, Any?>).invoke(actualCompletion)
    } catch (e: Throwable) {
        actualCompletion.resumeWithException(e)
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

/**
 * Receiver form of the unintercepted start, with the receiver passed before the continuation.
 */
fun <R, T> (suspend R.() -> T).startCoroutineUnintercepted(
    receiver: R,
    completion: Continuation<T>
) {
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        @Suppress("UNCHECKED_CAST")
        (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, actualCompletion)
    } catch (e: Throwable) {
        actualCompletion.resumeWithException(e)
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

/**
 * Runs block in the caller and, if it ends without suspending, returns its value or throws its
 * exception instead of resuming a continuation.
 */
internal fun <T, R> DispatchedTaskWithContinuation<T>.startUndispatchedOrReturn(receiver: R, block: suspend R.() -> T): Any? {
    initParentJob()
    // A thrown exception is wrapped as CompletedExceptionally so that it goes through
    // makeCompletingOnce like a normal result.
    val result = try {
        @Suppress("UNCHECKED_CAST")
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    // A false result from makeCompletingOnce is also reported to the caller as
    // COROUTINE_SUSPENDED.
    return if (result === COROUTINE_SUSPENDED) {
        COROUTINE_SUSPENDED
    } else if (makeCompletingOnce(result, 4)) {
        // The outcome is decided by the receiver's state after completing, not by result: a failed
        // state is thrown through tryRecover and any other state is unboxed.
        val state = state
        if (state is CompletedExceptionally) throw tryRecover(state.cause)
        else state.unboxState()
    } else {
        COROUTINE_SUSPENDED
    }
}

/**
 * Takes the block as a plain function of the continuation, so no cast is needed, and otherwise
 * follows the unintercepted start path.
 */
fun <T> startCoroutineDirect(completion: Continuation<T>, block: (Continuation<T>) -> Any?) {
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        block(actualCompletion)
    } catch (e: Throwable) {
        actualCompletion.resumeWithException(e)
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

fun <T, R> DispatchedTaskWithContinuation<T>.startUndispatchedOrReturnIgnoreTimeout(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    initParentJob()
    val result = try {
        @Suppress("UNCHECKED_CAST")
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    return if (result === COROUTINE_SUSPENDED) {
        COROUTINE_SUSPENDED
    } else if (makeCompletingOnce(result, 4)) {
        val state = state
        if (state is CompletedExceptionally) {
            val cause = state.cause
            // A timeout raised for this same task is ignored, so the block's own value is returned
            // or its own exception rethrown. A timeout from another coroutine, or any other
            // failure, throws the state's cause.
            if (cause is TimeoutCancellationException && cause.coroutine === this) {
                when (result) {
                    is CompletedExceptionally -> {
                        throw tryRecover(result.cause)
                    }
                    else -> result
                }
            } else {
                throw tryRecover(state.cause)
            }
        } else {
            state.unboxState()
        }
    } else {
        COROUTINE_SUSPENDED
    }
}

/**
 * Runs a plain block that returns a value or COROUTINE_SUSPENDED, and lets the caller decide which
 * final failures are thrown.
 */
fun <T> DispatchedTaskWithContinuation<T>.startUndispatchedOrReturnFiltered(
    timeoutFilter: (Throwable) -> Boolean,
    block: () -> Any?
): Any? {
    val result = try {
        block()
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    return if (result === COROUTINE_SUSPENDED) {
        COROUTINE_SUSPENDED
    } else if (makeCompletingOnce(result, 4)) {
        val state = state
        if (state is CompletedExceptionally) {
            // When timeoutFilter returns true, the final state's cause is thrown; when it returns
            // false, the block's own result is used. A filter of { true } matches
            // startUndispatchedOrReturn, and a filter that returns false only for this task's own
            // timeout matches the IgnoreTimeout variant.
            if (timeoutFilter(state.cause)) {
                throw tryRecover(state.cause)
            } else {
                when (result) {
                    is CompletedExceptionally -> {
                        throw tryRecover(result.cause)
                    }
                    else -> result
                }
            }
        } else {
            state.unboxState()
        }
    } else {
        COROUTINE_SUSPENDED
    }
}
