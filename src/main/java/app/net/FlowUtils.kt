@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net

import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.UndispatchedContextCollector
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.threadContextElements
import kotlinx.coroutines.internal.updateThreadContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.NopCollector as SharedFlowCollector

/**
 * Shortcut for [undispatchedCollector].
 */
@Suppress("NOTHING_TO_INLINE") // Syntactic sugar
public inline fun <T> undispatchedFlow(collector: FlowCollector<T>, context: CoroutineContext): FlowCollector<T> =
    undispatchedCollector(collector, context)

/**
 * Returns this flow as a [ChannelFlow], wrapping it in a [FlowChannelOperator] when it is not one already.
 */
public fun <T> Flow<T>.asChannelFlow(): ChannelFlow<T> =
    this as? ChannelFlow<T> ?: FlowChannelOperator(this)

/**
 * Starts [block] with [value] without dispatching. The block sees [context] as its coroutine context,
 * and the thread context is updated for the call and restored afterwards.
 */
internal suspend fun <T, V> withUndispatchedContext(
    context: CoroutineContext,
    oldState: Any? = threadContextElements(context), // pass existing state-if any
    block: suspend (V) -> T,
    value: V
): T {
    // Captured here because inside the object below, `context` names the object's own property and
    // would call itself.
    val blockContext = context
    return suspendCoroutineUninterceptedOrReturn { continuation ->
        val newValue = updateThreadContext(context, oldState)
        try {
            // The block is started in place without dispatch. Its continuation reports the given
            // context but resumes the caller's continuation directly.
            block.startCoroutineUninterceptedOrReturn(value, object : Continuation<T> {
                override val context: CoroutineContext
                    get() = blockContext

                override fun resumeWith(result: Result<T>) {
                    continuation.resumeWith(result)
                }
            })
        } finally {
            // Runs on this thread whether the block returns, suspends or throws, so later code
            // doesn't see the block's thread context.
            restoreThreadContext(context, newValue)
        }
    }
}

@PublishedApi
internal fun <T> undispatchedCollector(
    collector: FlowCollector<T>,
    context: CoroutineContext
): FlowCollector<T> = when {
    // Channel and shared-flow collectors are returned unwrapped. Any other collector is wrapped to
    // collect in the given context.
    collector !is ChannelCollector && collector !is SharedFlowCollector -> UndispatchedContextCollector(collector, context)
    else -> collector
}
