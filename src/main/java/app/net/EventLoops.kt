/*
 * Creates a ThreadEventLoop for the calling thread and reads nextTime from EventLoopHolder's
 * current loop, falling back to Long.MAX_VALUE when there is none.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

@file:JvmName("EventLoops")

package app.net

import kotlinx.coroutines.InternalCoroutinesApi

public fun createEventLoop(): UseCountedDispatcher = ThreadEventLoop(Thread.currentThread())

@InternalCoroutinesApi
public fun nextEventTimeOrMax(): Long {
    val eventLoop = EventLoopHolder.currentOrNull()
    return eventLoop?.nextTime ?: Long.MAX_VALUE
}
