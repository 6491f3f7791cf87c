/*
 * Forwards every emitted value straight to the wrapped collector, adding no behaviour of its own.
 */
package app.net

import kotlinx.coroutines.flow.FlowCollector

class FlowDelegate<T>(
    @JvmField val delegate: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        delegate.emit(value)
    }
}
