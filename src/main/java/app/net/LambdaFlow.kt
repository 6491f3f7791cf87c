/*
 * A Flow built from a suspend block. Each collect runs the block afresh with the collector wrapped
 * in a SafeCollector bound to the collecting coroutine's context.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LambdaFlow<T>(
    private val block: suspend FlowCollector<T>.() -> Unit
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        SafeCollector(collector, coroutineContext).block()
    }
}
