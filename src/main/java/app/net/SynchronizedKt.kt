/*
 * Runs a block while holding the given object's monitor and returns its result; noOp does nothing.
 */
package app.net

import kotlinx.coroutines.InternalCoroutinesApi

@InternalCoroutinesApi
public fun noOp(): Unit {}

@InternalCoroutinesApi
inline fun <T> withLock(lock: Any, block: () -> T): T {
    val monitor = lock
    val result = synchronized(monitor) {
        block.invoke()
    }
    return result
}
