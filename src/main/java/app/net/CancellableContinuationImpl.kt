/*
 * Decides, once per instance, whether a suspending call really suspends or returns at once, by
 * racing getResult() against completion. _decision starts as UNDECIDED, and a compare-and-set
 * moves it to SUSPENDED or RESUMED, so whichever side gets there first fixes the outcome. If
 * completion wins, afterCompletionInternal stops without calling the superclass, and getResult()
 * then returns the stored state. If getResult() wins, it returns COROUTINE_SUSPENDED, and the
 * later completion goes through the superclass.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.unboxState

class CancellableContinuationImpl<T>(context: CoroutineContext, uCont: Continuation<T>) :
        DispatchedTaskWithContinuation<T>(context, uCont) {
    @Volatile
    private var _decision = UNDECIDED

    private fun trySuspend(): Boolean {
        /*
         * Go from UNDECIDED to SUSPENDED.
         */
        while (true) {
            val decision = _decision
            when (decision) {
                // A failed compare-and-set means the other side changed the value, so the loop
                // reads it again.
                UNDECIDED -> if (DECISION.compareAndSet(this, UNDECIDED, SUSPENDED)) return true
                RESUMED -> return false // already resumed
                else -> error("Already suspended")
            }
        }
    }

    private fun tryResume(): Boolean {
        /*
         * Go from UNDECIDED to RESUMED.
         */
        while (true) {
            val decision = _decision
            when (decision) {
                UNDECIDED -> if (DECISION.compareAndSet(this, UNDECIDED, RESUMED)) return true
                SUSPENDED -> return false // already suspended
                else -> error("Already resumed")
            }
        }
    }

    override fun afterCompletionInternal(result: Any?, mode: Int) {
        if (tryResume()) return
        super.afterCompletionInternal(result, mode)
    }

    override val defaultResumeMode: Int get() = 1

    /**
     * Throws the cause of an exceptional completion instead of returning it.
     */
    fun getResult(): Any? {
        if (trySuspend()) return COROUTINE_SUSPENDED
        val result = this.state.unboxState()
        if (result is CompletedExceptionally) throw result.cause
        return result
    }

    private companion object {
        /**
         * Updates _decision by name through reflection, so that field must stay a volatile Int
         * with this exact name.
         */
        @Suppress("UNCHECKED_CAST")
        val DECISION = AtomicIntegerFieldUpdater.newUpdater(CancellableContinuationImpl::class.java, "_decision")
        val UNDECIDED = 0
        val SUSPENDED = 1
        val RESUMED = 2
    }
}
