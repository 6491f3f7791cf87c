package app.net

internal class DisposeOnCompletion(
    job: Job,
    @JvmField val handle: DisposableHandle
) : JobNode<Job>(job) {
    /**
     * Releases handle when the job completes, whether or not there is a cause.
     */
    override fun invoke(cause: Throwable?) = handle.dispose()
    override fun toString(): String = "DisposeOnCompletion[$handle]"
}
