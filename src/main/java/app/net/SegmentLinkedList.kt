package app.net

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Lock-free list of segments ordered by sequence. Head and tail only ever move forward.
 */
internal abstract class SegmentLinkedList<S: ConcurrentLinkedListNode<S>> {
    companion object {
        @JvmField
        val HEAD_UPDATER = AtomicReferenceFieldUpdater.newUpdater<SegmentLinkedList<*>, Any>(
            SegmentLinkedList::class.java,
            Any::class.java,
            "_head"
        )

        @JvmField
        val TAIL_UPDATER = AtomicReferenceFieldUpdater.newUpdater<SegmentLinkedList<*>, Any>(
            SegmentLinkedList::class.java,
            Any::class.java,
            "_tail"
        )
    }

    @kotlin.jvm.Volatile
    @JvmField
    var _head: Any? = null

    @kotlin.jvm.Volatile
    @JvmField
    var _tail: Any? = null

    /**
     * Segment 0 starts as both head and tail, so neither is ever null.
     */
    init {
        val firstNode = newSegment(0)
        _head = firstNode
        _tail = firstNode
    }

    private inline fun addToTail(segment: S) {
        while (true) {
            val last = tail
            // A segment older than the current tail is ignored, so the tail never moves back.
            if (last.sequence > segment.sequence) return
            // Add this node to the end of the list
            if (TAIL_UPDATER.compareAndSet(this, last, segment)) return
        }
    }

    private inline fun moveHeadTo(segment: S) {
        while (true) {
            val first = head
            // The head never moves backward. A losing CAS rereads the head and retries.
            if (first.sequence > segment.sequence) return
            // Move the head forward to this node
            if (HEAD_UPDATER.compareAndSet(this, first, segment)) {
                // Clearing prev drops the references to segments before the new head.
                segment.prev = null
                return
            }
        }
    }

    val head: S
        get() = _head as S

    val tail: S
        get() = _tail as S

    /**
     * Returns the segment with exactly this id and advances the head to it. Null means the segment
     * was removed, and the caller must restart.
     */
    fun findSegment(startFrom: S, id: Long): S? {
        if (startFrom.sequence == id) return startFrom

        val segment = findSegmentInternal(startFrom, id) ?: return null

        // Success
        moveHeadTo(segment)
        return segment
    }

    fun findSegmentInternal(startFrom: S, id: Long): S? {
        var current = startFrom
        while (current.sequence < id) {
            val last = current.next
            if (last != null) {
                // has next, go forward
                current = last
                continue
            }

            // next does not exist, create.
            val created = newSegment(current.sequence + 1, current)

            // Only one thread wins this CAS. Losers continue on the segment the winner linked.
            if (current.compareAndSetNext(null, created)) {
                // Try to remove it if needed
                if (current.isRemoved) current.unlink()
                addToTail(created)
                current = created
            } else {
                // If we failed to change next, some other thread
                // has already added a new segment and we should use it.
                current = current.next!!
            }
        }

        // Check that the found segment has required sequence, as it may have already been removed.
        // In this case we return null and force the caller to restart the operation.
        if (current.sequence != id) return null
        // found a segment with the required id
        return current
    }

    /**
     * Allocates a new segment.
     */
    abstract fun newSegment(id: Long, prev: S? = null): S
}
