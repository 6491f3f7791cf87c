/*
 * A node in a concurrent linked list of segments. Each node holds an atomic array of slots whose
 * size is OooO0oo(). Callers read, swap or compare-and-set slots by index. cancelSlot counts
 * cancellations, and the segment removes itself from the list once that count reaches the array's
 * size.
 */
package app.net

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceArray
import kotlinx.coroutines.sync.OooO0o
import kotlinx.coroutines.sync.OooO0oO
import kotlinx.coroutines.sync.OooO0oo

internal class SemaphoreSegment(id: Long, prev: SemaphoreSegment?) : ConcurrentLinkedListNode<SemaphoreSegment>(id, prev) {
    val slots = AtomicReferenceArray<Any?>(OooO0oo())

    @Volatile // NOTE: updated through [CANCELLED_SLOTS_UPDATER]
    var cancelledSlots = 0

    /**
     * The segment counts as removed exactly when the cancelled count equals the slot count.
     */
    override val isRemoved get() = cancelledSlots == OooO0oo()

    fun getAndSetSlot(index: Int, value: Any?): Any? = slots.getAndSet(index, value)

    fun getSlot(index: Int): Any? = slots[index]

    fun casSlot(index: Int, from: Any?, to: Any?): Boolean = slots.compareAndSet(index, from, to)

    fun cancelSlot(index: Int): Boolean {
        // The slot is overwritten with OooO0o(). broken is true unless the slot held OooO0oO()
        // just before.
        val broken = getAndSetSlot(index, OooO0o()) !== OooO0oO()
        // incrementAndGet is atomic, so only the canceller whose increment reaches the size calls
        // remove().
        if (CANCELLED_SLOTS_UPDATER.incrementAndGet(this) == OooO0oo()) {
            remove()
        }
        return broken
    }

    override fun toString() = "SemaphoreSegment[id=$id, hashCode=${hashCode()}]"

    companion object {
        /**
         * The updater finds cancelledSlots by name through reflection, so the field must stay a
         * volatile Int with that exact name.
         */
        val CANCELLED_SLOTS_UPDATER = AtomicIntegerFieldUpdater.newUpdater(SemaphoreSegment::class.java, "cancelledSlots")
    }
}
