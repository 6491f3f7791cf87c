/*
 * A queue over a power-of-two array. addLast writes at tail and removeFirst reads at head, and
 * both indexes wrap by masking. A write that makes tail meet head doubles the array, so head
 * equals tail only when the queue is empty.
 */
package app.net

open class RingBuffer<T : Any> {
    var elements = arrayOfNulls<Any>(16)
    var head = 0
    var tail = 0

    private fun grow() {
        val oldCapacity = elements.size
        val newCapacity = oldCapacity shl 1
        val newElements = arrayOfNulls<Any>(newCapacity)
        // Unrolls the wrapped contents into order. With capacity 16 and head 5, old slots 5..15
        // move to 0..10 and slots 0..4 move to 11..15, leaving head 0 and tail 16.
        elements.copyInto(newElements, 0, head, oldCapacity)
        elements.copyInto(newElements, oldCapacity - head, 0, head)
        elements = newElements
        head = 0
        tail = oldCapacity
    }

    fun addLast(element: T) {
        elements[tail] = element
        // The capacity is a power of two, so masking wraps the index around.
        tail = tail + 1 and elements.size - 1
        if (tail == head) {
            grow()
        }
    }

    fun clear() {
        head = 0
        tail = 0
        elements = arrayOfNulls(elements.size)
    }

    fun isEmpty(): Boolean {
        return head == tail
    }

    /**
     * Returns null when empty. Clearing the slot drops the queue's reference to the removed
     * element.
     */
    fun removeFirst(): T? {
        val h = head
        if (h == tail) {
            return null
        }
        val element = elements[h]
        elements[h] = null
        head = h + 1 and elements.size - 1
        return element as T
    }
}
