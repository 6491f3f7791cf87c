/*
 * Lets callers suspend on a CancellableContinuationImpl with a chosen resume mode, and attach
 * cleanup that runs when that continuation is cancelled. The Suppress annotation is what lets this
 * file reach internal library members. Each suspend helper takes the caller's raw continuation,
 * wraps it with its dispatcher, hands it to the block, and then returns either a value or the
 * suspension marker.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "NON_PUBLIC_CALL_FROM_PUBLIC_INLINE")

package app.net

import kotlin.ReplaceWith
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.internal.LockFreeLinkedListNode
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.DisposeOnCancel as DisposeHandleOnCancel
import kotlinx.coroutines.asHandler

/**
 * Wraps the handle so that it is disposed once this continuation is cancelled.
 */
@InternalCoroutinesApi
public inline fun CancellableContinuation<*>.disposeOnCancellation(handle: DisposableHandle): Unit = invokeOnCancellation(handler = DisposeHandleOnCancel(handle).asHandler)

fun CancellableContinuation<*>.removeOnCancellation(node: LockFreeLinkedListNode) =
    invokeOnCancellation(handler = RemoveOnCancel(node).asHandler)

// resumeMode 0: atomic, cannot be cancelled before dispatch
@InternalCoroutinesApi
suspend inline fun <T> suspendAtomicCancellableCoroutineInline(
    crossinline block: (CancellableContinuation<T>) -> Unit
): T {
    return suspendCoroutineUninterceptedOrReturn { uCont ->
        val cancellable = CancellableContinuationImpl(uCont.intercepted(), resumeMode = 0)
        block(cancellable)
        // getResult must run after block. If block already resumed the continuation, it returns
        // that value at once. Otherwise it returns the suspension marker and the caller is resumed
        // later.
        cancellable.getResult()
    }
}

@Deprecated(
    message = "holdCancellability parameter is deprecated and is no longer used",
    ReplaceWith("suspendAtomicCancellableCoroutine(block)")
)
@InternalCoroutinesApi
suspend inline fun <T> suspendAtomicCancellableCoroutineHoldingInline(holdCancellability: Boolean = false, crossinline block: (CancellableContinuation<T>) -> Unit): T =
    suspendCoroutineUninterceptedOrReturn { uCont ->
        val cancellable = CancellableContinuationImpl(uCont.intercepted(), resumeMode = 0)
        block(cancellable)
        cancellable.getResult()
    }

// resumeMode 1: cancellable
suspend inline fun <T> suspendCancellableCoroutine(
    crossinline block: (CancellableContinuation<T>) -> Unit
): T {
    return suspendCoroutineUninterceptedOrReturn { uCont ->
        val cancellable = CancellableContinuationImpl(uCont.intercepted(), resumeMode = 1)
        block(cancellable)
        cancellable.getResult()
    }
}
