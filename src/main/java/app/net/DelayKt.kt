@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Delay
import kotlinx.coroutines.DefaultDelay

/**
 * Zero or negative delays return at once without suspending, so nothing is scheduled on the
 * context's Delay.
 */
suspend fun delay(millis: Long) {
    if (millis <= 0) return
    suspendCancellableCoroutine<Unit> { continuation ->
        continuation.context.delay.scheduleResumeAfterDelay(millis, continuation)
    }
}

/**
 * Returns the [Delay] of this context's continuation interceptor, or [DefaultDelay] if the
 * interceptor is not a [Delay].
 */
val CoroutineContext.delay: Delay
    get() = get(ContinuationInterceptor) as? Delay ?: DefaultDelay
