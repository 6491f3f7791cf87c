/*
 * Describes the sending side of a channel-like stream. Elements go in by a non-suspending offer, a
 * suspending send or a select clause, until close, with an optional cause, ends sending.
 */
package app.net

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.selects.SelectClause2

interface ReceiveIterator<E> {

    val isFull: Boolean

    val isClosedForSend: Boolean

    val onSend: SelectClause2<E, ReceiveIterator<E>>

    fun offer(element: E): Boolean

    @ExperimentalCoroutinesApi
    fun invokeOnClose(handler: (cause: Throwable?) -> Unit)

    suspend fun send(element: E)
    fun close(cause: Throwable? = null): Boolean

    /**
     * Both functions do nothing; any call to the deprecated one is a compile error.
     */
    object ChannelDefaults {

        @ExperimentalCoroutinesApi
        fun invokeOnCloseDefault(): Unit = run {  }

        @ExperimentalCoroutinesApi
        @Deprecated(
            level = DeprecationLevel.ERROR,
            message = "Will be removed in next releases without replacement"
        )
        fun invokeOnCloseDefaultDeprecated(): Unit = run {  }
    }
}
