package app.net

/**
 * Recovers the stack trace against the wrapped continuation. Any other task returns the exception
 * unchanged.
 */
fun DispatchedTaskWithContinuation<*>.tryRecover(exception: Throwable): Throwable {
    val continuation = (this as? DispatchedContinuation<*>)?.continuation ?: return exception
    return recoverStackTrace(
        exception,
        continuation
    )
}
