/*
 * Producer coroutine that ignores child cancellations caused by ChildCancelledException and
 * cancels itself for any other child cause.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.net

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.internal.ChildCancelledException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerCoroutine

class FlowCoroutine<T>(
    parentContext: CoroutineContext,
    channel: Channel<T>
) : ProducerCoroutine<T>(parentContext, channel) {

    override fun childCancelled(cause: Throwable): Boolean {
        // Returning true reports the cancellation as handled without cancelling this coroutine.
        if (cause is ChildCancelledException) return true
        return cancelCoroutine(cause)
    }


}
