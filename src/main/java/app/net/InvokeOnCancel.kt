package app.net

/**
 * Adapts a plain lambda to CancelHandler. The cause is passed through unchanged, and it may be
 * null.
 */
internal class InvokeOnCancel(@JvmField val handler: (Throwable?) -> Unit) : CancelHandler() {
    override fun invoke(cause: Throwable?) {
        handler.invoke(cause)
    }

    override fun toString() = "InvokeOnCancel[${handler.classSimpleName}@${hexAddress}]"
}
