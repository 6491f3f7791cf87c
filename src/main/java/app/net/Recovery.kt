@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE")

package app.net


fun DispatchedTaskWithContinuation<*>.tryRecover(exception: Throwable): Throwable {
    val continuation = (this as? DispatchedContinuation<*>)?.continuation ?: return exception
    return recoverStackTrace(
        exception,
        continuation
    )
}
