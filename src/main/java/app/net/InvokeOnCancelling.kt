package app.net

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class InvokeOnCancelling(job: Job, private val handler: (Throwable?) -> Unit) : JobCancellingNode<Job>(job) {
    @Volatile private var _invoked = 0 // 0 - not invoked yet, 1 - invoked

    companion object {
        private val INVOKED = AtomicIntegerFieldUpdater.newUpdater(InvokeOnCancelling::class.java, "_invoked")
    }

    override fun onCancelled(cause: Throwable?) {
        // The compare-and-set makes the handler run at most once, even if onCancelled and invoke
        // both fire.
        if (INVOKED.compareAndSet(this, 0, 1)) handler(cause)
    }

    override fun invoke(cause: Throwable?) = onCancelled(cause)

    override fun toString(): String = "InvokeOnCancelling[$classSimpleName@$hexAddress]"
}
