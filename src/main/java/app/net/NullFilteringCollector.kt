/*
 * Wraps a downstream collector and forwards every emitted value except nulls, which are dropped
 * silently.
 */
package app.net

import kotlinx.coroutines.flow.FlowCollector

internal class NullFilteringCollector(
        private val downstream: FlowCollector<Any>,
        private val transformer: Any
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        value?.let {
            downstream.emit(it)
        }
    }
}
