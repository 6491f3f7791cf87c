/*
 * Exception helpers: cancellationException builds a CancellationException and attaches the cause
 * through initCause, because that constructor accepts only a message.
 */
package app.net

import java.util.concurrent.CancellationException

/**
 * Creates a [CancellationException] with the given [message] and [cause].
 */
public fun cancellationException(message: String?, cause: Throwable?): CancellationException =
    CancellationException(message).apply { initCause(cause) }

/**
 * Adds [other] as a suppressed exception of this throwable.
 */
public fun Throwable.addSuppressedThrowable(other: Throwable) {
    addSuppressed(other)
}
