package app.net

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that sends every emitted value to [channel].
 */
@InternalCoroutinesApi
public class ChannelCollector<T>(public val channel: SendChannel<T>) : FlowCollector<T> {
    /**
     * Suspends while the channel's send suspends, so a slow channel slows the flow.
     */
    override suspend fun emit(value: T) = channel.send(value)
}
