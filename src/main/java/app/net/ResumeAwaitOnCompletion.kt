/*
 * A job completion node that resumes an awaiting continuation once the job finishes. invoke
 * ignores its cause argument and reads the job's final state instead: an exceptional state resumes
 * the continuation with its cause, and any other state is unboxed and delivered as the result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS", "DEPRECATION_ERROR", "EXPOSED_PARAMETER_TYPE")

package app.net

import kotlin.coroutines.resume
import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.Incomplete
import kotlinx.coroutines.JobNode
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.unboxState

class ResumeAwaitOnCompletion<T>(
    job: JobSupport,
    @JvmField val continuation: CancellableContinuationImpl<T>
) : JobNode<JobSupport>(job) {
    override fun invoke(cause: Throwable?) {
        val state = job.state
        // With assertions on, the job must already have reached a final state when this handler
        // runs.
        if (ASSERTIONS_ENABLED && state is Incomplete) throw AssertionError()
        if (state is CompletedExceptionally) {
            // a failed job resumes the awaiter with its exception
            continuation.resumeWithExceptionMode(state.cause, 0)
        } else {
            // The unchecked cast relies on the job's final state holding a T.
            @Suppress("UNCHECKED_CAST")
            continuation.resume(state.unboxState() as T)
        }
    }

    override fun toString(): String = "ResumeAwaitOnCompletion[$continuation]"
}
