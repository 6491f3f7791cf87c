/*
 * Joins a coroutine scope with a receive iterator. asChannel hands back the iterator side.
 */
package app.net

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.CoroutineScope

@ExperimentalCoroutinesApi
public interface ChannelPipe<E> : CoroutineScope, ReceiveIterator<E> {
    fun asChannel(): ReceiveIterator<E>
}
