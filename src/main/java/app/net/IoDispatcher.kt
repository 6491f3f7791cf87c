/*
 * A singleton dispatcher whose IO_DISPATCHER is a blocking view of the shared scheduler, limited
 * to a configurable parallelism.
 */
package app.net

import kotlinx.coroutines.InternalCoroutinesApi

internal object IoDispatcher : SchedulerDispatcher() {
    /**
     * Parallelism comes from kotlinx.coroutines.io.parallelism. When that is unset, it is the
     * larger of 64 and SystemProp.getDefaultInt().
     */
    val IO_DISPATCHER = blocking(
        (SystemProp.getIntOrDefault(
            "kotlinx.coroutines.io.parallelism",
            64.coerceAtLeast(SystemProp.getDefaultInt())
        )))
    /**
     * The dispatcher is shared, so close always throws.
     */
    override fun close(): Unit = throw UnsupportedOperationException("DefaultDispatcher cannot be closed")

    /** @suppress */
    @InternalCoroutinesApi
    fun toDebugString(): String = super.toString()

    override fun toString(): String = "DefaultDispatcher"
}
