@file:Suppress("NON_PUBLIC_CALL_FROM_PUBLIC_INLINE")

package app.net

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Operations run against the current segment held in `_cur$internal`. When that segment refuses an
 * operation, callers advance the field to the segment's successor and retry.
 */
open class LockFreeQueue<E : Any>(singleProducer: Boolean) {
    @JvmField
    @Volatile
    var `_cur$internal`: Any =
        LockFreeSegment<E>(8, singleProducer)

    /**
     * Adds a new element into this queue.
     */
    fun add(element: E): Boolean {
        while (true) {
            val cur = `_cur$internal` as LockFreeSegment<E>
            // Result 0 returns true and 2 returns false. Result 1 advances to the next segment and
            // retries.
            when (cur.addLast(element)) {
                0 -> return true
                // A failed CAS means another thread already advanced, so the loop just rereads the
                // current segment.
                1 -> updater.compareAndSet(this, cur, cur.next) // move to next
                2 -> return false
            }
        }
    }

    /**
     * Closes this queue against adding new elements.
     */
    fun close() {
        while (true) {
            val cur = `_cur$internal` as LockFreeSegment<E>
            // Repeats on successor segments until one reports that it is closed.
            if (cur.close()) return
            updater.compareAndSet(this, cur, cur.next)
        }
    }

    /**
     * Returns size of the queue.
     */
    fun size(): Int = (`_cur$internal` as LockFreeSegment<E>).size

    /**
     * Check if the queue is empty.
     */
    fun isEmpty(): Boolean = (`_cur$internal` as LockFreeSegment<E>).isEmpty()

    /**
     * Maps elements of the queue into a list.
     */
    fun <R> mapToList(transform: (E)->R): List<R> = (`_cur$internal` as LockFreeSegment<E>).map(transform)

    /**
     * Check if this queue is closed.
     */
    fun isClosed(): Boolean = (`_cur$internal` as LockFreeSegment<E>).isClosed

    /**
     * Removes the element at the front of the queue, or returns `null` if there is none.
     */
    fun pop(): E? {
        while (true) {
            val cur = `_cur$internal` as LockFreeSegment<E>
            when (val result = cur.removeFirstOrNull()) {
                // REMOVE_FROZEN means this segment can't serve removals. Any other value,
                // including null, is the result.
                LockFreeSegment.REMOVE_FROZEN_SYMBOL -> updater.compareAndSet(this, cur, cur.next) // move to next
                else -> return result as E?
            }
        }
    }

    /**
     * Removes the first element in the queue that matches the specified [predicate],
     * or returns `null` if no such element exists.
     */
    inline fun popWhere(noinline predicate: (E) -> Boolean): E? {
        while (true) {
            val cur = `_cur$internal` as LockFreeSegment<E>
            when (val result = cur.removeFirstIf(predicate)) {
                LockFreeSegment.REMOVE_FROZEN_SYMBOL -> updater.compareAndSet(this, cur, cur.next) // move to next
            else -> return result as E?
            }
        }
    }

    companion object {
        /**
         * The field name is given as a string, so renaming the field breaks newUpdater at runtime.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val updater = AtomicReferenceFieldUpdater.newUpdater(
            LockFreeQueue::class.java, Any::class.java, "_cur\$internal"
        )
    }
}
