/*
 * Declares a contract for a cancellable continuation: it exposes the wrapped continuation and its
 * done state, and lets callers resume with an error, try completion with a token, register dispose
 * handles and perform atomic descriptors.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net

import kotlin.coroutines.Continuation
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.DisposableHandle as DisposeHandle
import kotlinx.coroutines.internal.AtomicDesc as AtomicDescriptor

@InternalCoroutinesApi
public interface CancellableContinuation<R> {
    public val isDone: Boolean
    public val continuation: Continuation<R>
    public fun resumeWithError(exception: Throwable)
    public fun tryComplete(token: Any?): Boolean
    public fun registerDisposeHandle(handle: DisposeHandle)
    public fun performAtomic(descriptor: AtomicDescriptor): Any?
}
