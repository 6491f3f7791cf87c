/*
 * Wraps a plain (Throwable?) -> Unit callback as a JobNode on a job, so the job's completion
 * forwards its cause to the handler.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.net

import kotlinx.coroutines.JobNode
import kotlinx.coroutines.classSimpleName
import kotlinx.coroutines.hexAddress
import kotlinx.coroutines.Job as CoroutineJob

internal class InvokeOnCompletion(
    job: CoroutineJob,
    private val handler: (Throwable?) -> Unit
) : JobNode<CoroutineJob>(job) {
    override fun invoke(cause: Throwable?) = handler.invoke(cause)
    override fun toString() = "InvokeOnCompletion[$classSimpleName@$hexAddress]"
}
