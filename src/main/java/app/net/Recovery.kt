package app.net

fun DispatchedTask<*>.tryRecover(exception: Throwable): Throwable {
    val continuation = (this as? DispatchedContinuation)?.continuation ?: return exception
    return recoverExceptionWithContinuation(
        exception,
        continuation
    )
}
