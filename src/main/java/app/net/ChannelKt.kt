@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net

import kotlinx.coroutines.channels.Channel

// -2 creates an array channel with the default capacity
fun <E> createChannel(capacity: Int = 0): Channel<E> = when (capacity) {
    // 0 is the default. The values -1, -2 and Int.MAX_VALUE select dedicated channels, and any
    // other value is passed to ArrayChannel as its capacity.
    0 -> AlwaysTrueNode()
    -1 -> LinkedChannel()
    Int.MAX_VALUE -> UnlimitedChannel()
    -2 -> ArrayChannel(Channel.Factory.CHANNEL_DEFAULT_CAPACITY)
    else -> ArrayChannel(capacity)
}
