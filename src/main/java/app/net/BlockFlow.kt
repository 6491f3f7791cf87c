/*
 * Turns a suspend block run on a ChannelPipe into a ChannelFlow, so collecting the flow just calls
 * the block with the pipe.
 */
package app.net

import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

internal class BlockFlow<T>(
    private val block: suspend ChannelPipe<T>.() -> Unit,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = -2
) : ChannelFlow<T>(context, capacity) {
    /**
     * Rebuilds the flow with the same block whenever it is given a new context or capacity.
     */
    override fun create(context: CoroutineContext, capacity: Int) = BlockFlow(block, context, capacity)
    override suspend fun collectTo(scope: ChannelPipe<T>) = block(scope)
    override fun toString(): String = "block[$block] -> ${super.toString()}"
}
