/*
 * Runs a cancellation handler for a job at most once. Every invoke goes through onCancelled, whose
 * compare-and-set of _invoked from 0 to 1 lets only the first caller run handler with the cause.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.net

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlinx.coroutines.Job
import kotlinx.coroutines.JobCancellingNode
import kotlinx.coroutines.classSimpleName
import kotlinx.coroutines.hexAddress

class InvokeOnCancelling(job: Job, private val handler: (Throwable?) -> Unit) : JobCancellingNode<Job>(job) {
    @Volatile private var _invoked = 0 // 0 - not invoked yet, 1 - invoked

    companion object {
        private val INVOKED = AtomicIntegerFieldUpdater.newUpdater(InvokeOnCancelling::class.java, "_invoked")
    }

    fun onCancelled(cause: Throwable?) {
        if (INVOKED.compareAndSet(this, 0, 1)) handler(cause)
    }

    override fun invoke(cause: Throwable?) = onCancelled(cause)

    /**
     * Prints the class name and the hex identity address, for debugging.
     */
    override fun toString(): String = "InvokeOnCancelling[$classSimpleName@$hexAddress]"
}
