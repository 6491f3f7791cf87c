package app.net

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.handleCoroutineException

open class ChannelCoroutine<E>(
    parentContext: CoroutineContext,
    channel: Channel<E>,
    active: Boolean
) : DelegatingChannel<E>(parentContext, channel, active), CancellableChannel<E> {
    override fun onCancelled(e: Throwable?) {
        channel.cancel(e?.let {
            it as? CancellationException
                ?: createCancellationException(debugName(this) + " was cancelled", it)
        })
    }

    override fun handleJobException(exception: Throwable): Boolean {
        handleCoroutineException(context, exception)
        return true
    }
}
