@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.BroadcastChannel

/**
 * Creates a [BroadcastChannel] for the given [capacity].
 *
 * [Channel.BUFFERED] gives an [ArrayBroadcastChannel] with the default capacity,
 * [Channel.CONFLATED] gives a [ConflatedBroadcastChannel], and any other value
 * gives an [ArrayBroadcastChannel] of that size. A capacity of 0 or
 * [Channel.UNLIMITED] is rejected with an [IllegalArgumentException].
 */
@ExperimentalCoroutinesApi
public fun <E> BroadcastChannel(capacity: Int): BroadcastChannel<E> {
    // The special capacity constants are matched before the else branch, so only other sizes reach
    // ArrayBroadcastChannel(capacity).
    return when (capacity) {
        Channel.CONFLATED -> ConflatedBroadcastChannel()
        Channel.BUFFERED -> ArrayBroadcastChannel<E>(Channel.Factory.CHANNEL_DEFAULT_CAPACITY)
        0 -> throw IllegalArgumentException("Unsupported 0 capacity for BroadcastChannel")
        Channel.UNLIMITED -> throw IllegalArgumentException("Unsupported UNLIMITED capacity for BroadcastChannel")
        else -> ArrayBroadcastChannel(capacity)
    }
}
