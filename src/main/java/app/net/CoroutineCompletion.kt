package app.net

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Job as CoroutineJob

/**
 * Throws the job's cancellation exception if this context holds a job that is no longer active.
 */
fun CoroutineContext.checkCompletion() {
    val job = this[CoroutineJob]
    if (job != null && !job.isActive) {
        throw job.getCancellationException()
    }
}

/**
 * Checks for completion, then gives other coroutines on the same dispatcher a chance to run.
 * Returns at once when the continuation is not dispatched.
 */
suspend fun yield(): Unit = suspendCoroutineUninterceptedOrReturn { continuation ->
    val context = continuation.context
    // A cancelled job throws here, before any yield is queued.
    context.checkCompletion()
    // Without an intercepting dispatcher there is nothing to yield to, so this returns without
    // suspending.
    val intercepted = continuation.intercepted() as? DispatchedContinuation<Unit>
        ?: return@suspendCoroutineUninterceptedOrReturn Unit
    if (!intercepted.dispatcher.isDispatchNeeded(context)) {
        return@suspendCoroutineUninterceptedOrReturn if (intercepted.yieldUndispatched()) COROUTINE_SUSPENDED else Unit
    }
    // Re-queued on the dispatcher; the suspended marker makes the caller wait until resumed.
    intercepted.yieldWith(Unit)
    COROUTINE_SUSPENDED
}
