/*
 * Binds a continuation to a context through DispatchedTaskWithContinuation, where a
 * ChildCancelledException from a child is reported as handled, while any other cause goes to
 * cancelImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net

import kotlinx.coroutines.flow.internal.ChildCancelledException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.Continuation

internal class ChildCancelAwareCoroutine<in T>(
    context: CoroutineContext,
    uCont: Continuation<T>
) : DispatchedTaskWithContinuation<T>(context, uCont) {

    /**
     * The check short-circuits, so cancelImpl never runs for ChildCancelledException.
     */
    override fun childCancelled(cause: Throwable): Boolean =
        (cause is ChildCancelledException) || cancelImpl(cause)
}
