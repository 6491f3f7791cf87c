/*
 * Completes a select clause that awaits a job. When the job node is invoked, it tries to claim the
 * select, and only a winning attempt passes select and block on to selectAwaitCompletion. The
 * cause is ignored.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS", "DEPRECATION_ERROR")

package app.net

import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.JobNode
import kotlinx.coroutines.selects.SelectInstance

class SelectAwaitOnCompletion<T, R>(
        job: JobSupport,
        private val select: SelectInstance<R>,
        private val block: suspend (T) -> R
) : JobNode<JobSupport>(job) {
    fun onCancelled(cause: Throwable?) {
        if (select.trySelect(null)) {
            job.selectAwaitCompletion(select, block)
        }
    }
    override fun invoke(cause: Throwable?) = onCancelled(cause)
    override fun toString(): String = "SelectAwaitOnCompletion[$select]"
}
