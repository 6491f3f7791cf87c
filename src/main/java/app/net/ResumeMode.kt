@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "NON_PUBLIC_CALL_FROM_PUBLIC_INLINE")

package app.net

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.resumeDirect as resumeDispatched
import kotlinx.coroutines.resumeDirectWithException as resumeDispatchedWithException

/**
 * Modes in which the functions below resume a continuation.
 */
@PublishedApi
internal const val MODE_ATOMIC = 0

/**
 * The functions below accept only 0 to 4. Any other mode makes them throw IllegalStateException
 * through error().
 */
@PublishedApi
internal const val MODE_UNDISPATCHED = 3

@PublishedApi
internal const val MODE_DISPATCH = 1

@PublishedApi
internal const val MODE_CANCELLABLE = 2

/**
 * In this mode the continuation is not resumed at all.
 */
@PublishedApi
internal const val MODE_IGNORED = 4

/**
 * Only MODE_DISPATCH counts here, although MODE_ATOMIC also goes through the intercepted
 * continuation.
 */
internal val Int.isDispatchMode: Boolean get() = this == MODE_DISPATCH

/**
 * Whether the mode resumes through the intercepted continuation.
 */
internal val Int.isInterceptedMode: Boolean get() = this == MODE_ATOMIC || this == MODE_DISPATCH

/**
 * Resumes this continuation with [value] in the given [mode].
 */
@Suppress("NOTHING_TO_INLINE", "UNCHECKED_CAST")
@PublishedApi
internal inline fun <T> Continuation<T>.resumeMode(value: T, mode: Int) {
    when (mode) {
        MODE_ATOMIC -> resume(value)
        MODE_CANCELLABLE -> resumeCancellable(value)
        MODE_DISPATCH -> resumeDispatched(value)
        MODE_UNDISPATCHED -> {
            // resume right here, with the continuation's thread context installed
            val dispatched = this as DispatchedContinuation<T>
            val context = dispatched.context
            val oldValue = updateThreadContext(context, dispatched.threadContext)
            // The finally block restores the previous thread context even when resume throws.
            try {
                dispatched.continuation.resume(value)
            } finally {
                restoreThreadContext(context, oldValue)
            }
        }
        // Nothing is resumed, and the value is dropped.
        MODE_IGNORED -> {}
        else -> error("Invalid mode $mode")
    }
}

/**
 * Resumes this not yet intercepted continuation with [value] in the given [mode].
 */
@Suppress("NOTHING_TO_INLINE", "UNCHECKED_CAST")
@PublishedApi
internal inline fun <T> Continuation<T>.resumeUninterceptedMode(value: T, mode: Int) {
    when (mode) {
        MODE_ATOMIC -> intercepted().resume(value)
        // In the unintercepted variants MODE_CANCELLABLE resumes this continuation directly, while
        // MODE_ATOMIC and MODE_DISPATCH intercept it first.
        MODE_CANCELLABLE -> resume(value)
        MODE_DISPATCH -> intercepted().resumeDispatched(value)
        MODE_UNDISPATCHED -> {
            val context = this.context
            // A plain continuation has no threadContext, so null is passed.
            val oldValue = updateThreadContext(context, null)
            try {
                resume(value)
            } finally {
                restoreThreadContext(context, oldValue)
            }
        }
        MODE_IGNORED -> {}
        else -> error("Invalid mode $mode")
    }
}

/**
 * Resumes this not yet intercepted continuation with [exception] in the given [mode].
 */
@Suppress("NOTHING_TO_INLINE", "UNCHECKED_CAST")
@PublishedApi
internal inline fun <T> Continuation<T>.resumeUninterceptedWithExceptionMode(exception: Throwable, mode: Int) {
    when (mode) {
        MODE_ATOMIC -> intercepted().resumeWithException(exception)
        MODE_CANCELLABLE -> resumeWithException(exception)
        MODE_DISPATCH -> intercepted().resumeDispatchedWithException(exception)
        MODE_UNDISPATCHED -> {
            val context = this.context
            val oldValue = updateThreadContext(context, null)
            try {
                resumeWithException(exception)
            } finally {
                restoreThreadContext(context, oldValue)
            }
        }
        MODE_IGNORED -> {}
        else -> error("Invalid mode $mode")
    }
}

/**
 * Resumes this continuation with [exception] in the given [mode].
 */
@Suppress("NOTHING_TO_INLINE", "UNCHECKED_CAST")
@PublishedApi
internal inline fun <T> Continuation<T>.resumeWithExceptionMode(exception: Throwable, mode: Int) {
    when (mode) {
        MODE_ATOMIC -> resumeWithException(exception)
        MODE_CANCELLABLE -> resumeCancellableWithException(exception)
        MODE_DISPATCH -> resumeDispatchedWithException(exception)
        MODE_UNDISPATCHED -> {
            // resume right here, with the continuation's thread context installed
            val dispatched = this as DispatchedContinuation<T>
            val context = dispatched.context
            val oldValue = updateThreadContext(context, dispatched.threadContext)
            try {
                val continuation = dispatched.continuation
                // The stack trace is recovered against the inner continuation before it is
                // resumed.
                continuation.resumeWithException(recoverStackTrace(exception, continuation))
            } finally {
                restoreThreadContext(context, oldValue)
            }
        }
        MODE_IGNORED -> {}
        else -> error("Invalid mode $mode")
    }
}
