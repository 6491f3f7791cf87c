/*
 * Links a parent JobSupport to one child job. When invoked, it cancels the child through
 * parentCancelled. A child's cancellation is handed to the parent's childCancelled, and that
 * Boolean result is returned unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS", "DEPRECATION_ERROR", "ABSTRACT_MEMBER_NOT_IMPLEMENTED")

package app.net

import kotlin.jvm.JvmField
import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.ChildJob
import kotlinx.coroutines.JobNode

/**
 * 父任务与子任务之间的关联：父任务取消时通知子任务，子任务取消时交给父任务处理
 */
class ChildHandleNode(
    parent: JobSupport,
    @JvmField val childJob: ChildJob
) : JobNode<JobSupport>(parent), ChildHandle {
    override fun childCancelled(cause: Throwable): Boolean = job.childCancelled(cause)
    override fun invoke(cause: Throwable?) {
        onCancelled(cause)
    }

    /**
     * The cause is not passed on; the child receives the parent job itself.
     */
    fun onCancelled(cause: Throwable?) {
        childJob.parentCancelled(job)
    }

    override fun toString(): String = "ChildHandle[$childJob]"
}
