@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A generic basis for [Flow] implementations.
 */
@FlowPreview
public abstract class AbstractFlow<T> : Flow<T> {

    @InternalCoroutinesApi
    public final override suspend fun collect(collector: FlowCollector<T>) {
        // SafeCollector checks that values are emitted in the collecting coroutine's context, so
        // implementations cannot switch context while emitting.
        collectSafely(SafeCollector(collector, coroutineContext))
    }

    /**
     * Called by [collect] with the collector wrapped in a [SafeCollector].
     */
    public abstract suspend fun collectSafely(collector: FlowCollector<T>)
}
