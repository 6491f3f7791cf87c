/*
 * Wraps any flow in a channel-backed operator, so the coroutine library's buffering and context
 * changes can be applied to it. Collecting it simply forwards the upstream flow to the collector.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.net

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.ChannelFlowOperator
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FlowChannelOperator<T>(
    flow: Flow<T>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = Channel.OPTIONAL_CHANNEL
) : ChannelFlowOperator<T, T>(flow, context, capacity) {


    /**
     * Fusing a new context or capacity calls create, which rebuilds the operator around the same
     * upstream flow.
     */
    override fun create(context: CoroutineContext, capacity: Int): ChannelFlow<T> {
        return FlowChannelOperator(flow, context, capacity)
    }

    override suspend fun flowCollect(collector: FlowCollector<T>) {
        flow.collect(collector)
    }
}
