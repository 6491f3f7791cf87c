/*
 * Each call goes through kotlinx's timeSource when one is installed, else to System.nanoTime and
 * LockSupport; registering does nothing without one.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net

import java.util.concurrent.locks.LockSupport
import kotlinx.coroutines.timeSource

// The time calls DefaultExecutor makes: through kotlinx's test time source when one is set.

internal fun nanoTime(): Long = timeSource?.nanoTime() ?: System.nanoTime()

internal fun registerTimeLoopThread() {
    timeSource?.registerTimeLoopThread()
}

internal fun unregisterTimeLoopThread() {
    timeSource?.unregisterTimeLoopThread()
}

internal fun parkNanos(blocker: Any, nanos: Long) {
    // The fallback runs only when timeSource is null, since a present source's Unit result is
    // never null.
    timeSource?.parkNanos(blocker, nanos) ?: LockSupport.parkNanos(blocker, nanos)
}

internal fun unpark(thread: Thread) {
    timeSource?.unpark(thread) ?: LockSupport.unpark(thread)
}
