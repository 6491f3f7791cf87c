@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.net

import java.util.concurrent.Future
import kotlinx.coroutines.Job
import kotlinx.coroutines.JobNode

/**
 * Cancels a Future once the job it is attached to completes, whatever the cause, without
 * interrupting a task already running.
 */
internal class CancelFutureOnCompletion(
    job: Job,
    private val future: Future<*>
) : JobNode<Job>(job) {
    override fun invoke(throwable: Throwable?) {
        future.cancel(false)
    }

    override fun toString() = "CancelFutureOnCompletion[$future]"
}
