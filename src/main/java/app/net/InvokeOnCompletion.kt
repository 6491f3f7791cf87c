package app.net

/**
 * The cause passed to invoke, null or not, goes to handler unchanged.
 */
internal class InvokeOnCompletion(
    job: CoroutineJob,
    private val handler: (Throwable?) -> Unit
) : JobNode<CoroutineJob>(job) {
    override fun invoke(cause: Throwable?) = handler.invoke(cause)
    override fun toString() = "InvokeOnCompletion[$classSimpleName@$hexAddress]"
}
