package app.net

import java.util.concurrent.Future

internal class CancelFutureOnCompletion(
    job: Job,
    private val future: Future<*>
) : JobNode<Job>(job) {
    /**
     * When the job completes, the future is cancelled. false means a task that is already running
     * is not interrupted.
     */
    override fun invoke(throwable: Throwable?) {
        future.cancel(false)
    }

    override fun toString() = "CancelFutureOnCompletion[$future]"
}
