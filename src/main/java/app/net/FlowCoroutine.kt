@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.internal.ChildCancelledException
import kotlinx.coroutines.channels.Channel

class FlowCoroutine<T>(
    parentContext: CoroutineContext,
    channel: Channel<T>
) : ChannelCoroutine2<T>(parentContext, channel) {

    override fun childCancelled(cause: Throwable): Boolean {
        if (cause is ChildCancelledException) return true
        return cancelWithCause(cause)
    }


}
