/*
 * Implements one segment of a lock-free ring queue whose whole state (head, tail, frozen and
 * closed flags) lives in one Long changed by compare-and-set. addLast reserves a slot by advancing
 * tail and then writes the element. The remove methods advance head and then clear the slot.
 * Reading next freezes the segment and copies its live slots into a segment twice as large,
 * leaving IndexMarker placeholders where a reserved slot was still empty. After freezing, addLast
 * returns CONDITION_FAILED, removes return REMOVE_FROZEN_SYMBOL and close returns false, so
 * further work happens on the successor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net

import java.util.concurrent.atomic.AtomicLongFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceArray
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.jvm.JvmField
import kotlinx.coroutines.assert

/**
 * 无锁环形队列的一个段，冻结后元素会复制到容量为两倍的下一个段
 */
internal class LockFreeSegment<E>(
    val segmentSize: Int,
    private val singleProducer: Boolean
) {


    /**
     * 复制到新段时，用于占位尚未写入的元素
     */
    internal class IndexMarker(@JvmField val index: Int)

    /**
     * Holds the successor segment, set once by compare-and-set in the next getter. It must be
     * volatile for the field updater to accept it.
     */
    @Volatile
    @JvmField
    var _next: Any? = null

    /**
     * Packed state: head in bits 0–29, tail in bits 30–59, FROZEN_FLAG at bit 60 and CLOSED_FLAG
     * at bit 61. Every change goes through STATE_UPDATER, except the first write into a successor
     * that is not yet published.
     */
    @Volatile
    @JvmField
    var `_state$internal`: Long = 0L

    /**
     * Each slot holds an element, null when it is empty or reserved but not yet written, or an
     * IndexMarker in a segment built by copying.
     */
    private var data = AtomicReferenceArray<Any?>(segmentSize)

    companion object {
        private const val INITIAL_SEGMENT_SIZE = 8

        private const val INDEX_SHIFT = 30

        private const val HEAD_SHIFT = 0

        // Covers the low 30 bits. Head and tail are counters that wrap at MAX_CAPACITY, and only
        // their values masked with mask index the array.
        private const val INDEX_MASK = (1 shl 30) - 1L

        private const val TAIL_SHIFT = 30

        private const val MAX_SHIFT = TAIL_SHIFT * 2

        private const val MAX_CAPACITY = (1 shl INDEX_SHIFT) - 1

        // The tail field sits in bits 30–59, just above head.
        private const val TAIL_MASK = INDEX_MASK shl TAIL_SHIFT

        private const val FROZEN_FLAG = 0x1000000000000000

        private const val FLAG_BIT_SHIFT = 61

        private const val CLOSED_FLAG = 0x2000000000000000

        private const val CONDITION_FAILED = 1

        private const val CONDITION_SUCCESS = 0

        private const val CONDITION_CLOSED = 2

        // Returned by the remove methods on a frozen segment, meaning its elements have been
        // copied into next.
        @JvmField
        val REMOVE_FROZEN_SYMBOL = SymbolValue("REMOVE_FROZEN")

        // Field updaters find fields by name through reflection. These strings must match the
        // @JvmField names exactly, and the fields must stay volatile.
        private val NEXT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
            LockFreeSegment::class.java,
            Any::class.java,
            "_next"
        )

        private val STATE_UPDATER = AtomicLongFieldUpdater.newUpdater(
            LockFreeSegment::class.java,
            "_state\$internal"
        )

        private const val LARGE_SEGMENT_SIZE = 1024

        private fun Long.clearBits(bits: Long): Long = this and bits.inv()

        // Replaces only the head bits and keeps tail and flags; for example, head 3 and tail 7
        // with withHead(4) give head 4 and tail 7.
        private fun Long.withHead(head: Int): Long =
            (clearBits(INDEX_MASK shl HEAD_SHIFT)) or (head.toLong() shl HEAD_SHIFT)

        private fun Long.withTail(tail: Int): Long =
            (clearBits(TAIL_MASK)) or (tail.toLong() shl TAIL_SHIFT)

        // Decodes both indices and passes them to block. Because the function is inline, each
        // single-field lookup allocates no lambda.
        private inline fun <T> Long.withIndices(block: (head: Int, tail: Int) -> T) =
            block(((and(INDEX_MASK shl HEAD_SHIFT)) shr HEAD_SHIFT).toInt(),
                ((and(TAIL_MASK)) shr TAIL_SHIFT).toInt())

        // Called only by addLast after it saw CLOSED or FROZEN. Closed takes priority, so a frozen
        // but open segment reports CONDITION_FAILED.
        private fun Long.getStatus(): Int = if (this and CLOSED_FLAG != 0L) {
            CONDITION_CLOSED
        } else {
            CONDITION_FAILED
        }
    }

    /**
     * 掩码，head和tail会一直增加，通过掩码取得在数组中的有效下标
     */
    private val mask = segmentSize - 1

    init {
        // The mask must fit in the 30-bit index fields.
        check(mask <= MAX_CAPACITY)
        // segmentSize must be a power of two so that masking acts as a modulo; for example, 8
        // gives mask 7. Doubling keeps later segments valid.
        check(segmentSize and mask == 0)
    }

    /**
     * 冻结当前段并获取next对象 如果next对象为null 自动创建 一个容量为两倍的新对象
     */
    @Suppress("UNCHECKED_CAST")
    val next: LockFreeSegment<E>
        get() {
            // Freezing first makes every later state CAS on this segment fail, so the copy made
            // from the returned state cannot miss a head or tail change.
            val state = freezeTail()

            while (true) {
                val next = NEXT_UPDATER.get(this) as LockFreeSegment<E>?

                if (next != null) {
                    return next
                }
                // Several threads may build a copy, but only the first CAS installs one. A losing
                // copy is dropped, and the loop returns the installed segment.
                NEXT_UPDATER.compareAndSet(this, null, createNextSegment(state))
            }
        }

    private fun createNextSegment(tail: Long): LockFreeSegment<E> {

        val next = LockFreeSegment<E>(segmentSize * 2, singleProducer)

        // Copies slots from head up to tail. For example, with size 8, head 3 and tail 9, indices
        // 3 to 8 go into the same slots of the 16-slot successor. A slot that is still null gets
        // IndexMarker(index) so its pending add can fill it later.
        tail.withIndices { head, _ ->
            var index = head
            while ((index and mask) != (tail.withIndices { _, tail -> tail } and mask)) {
                next.data.set(
                    next.mask and index,
                    data.get(mask and index) ?: IndexMarker(index)
                )
                index++
            }

            // Head and tail keep their values, so they stay valid under the larger mask. Only
            // FROZEN is cleared, which means CLOSED carries over. A plain write is enough because
            // the segment is not yet reachable.
            next.`_state$internal` = tail.clearBits(FROZEN_FLAG)
        }


        return next
    }

    /**
     * 替换值
     */
    @Suppress("UNCHECKED_CAST")
    private fun replaceMarker(index: Int, element: E): LockFreeSegment<E>? {
        // Writes the element only if the slot still holds the marker for this exact index, then
        // returns this; otherwise it returns null, as when the copy already had the real element.
        val previousIndex = data.get(mask and index)
        return if (previousIndex is IndexMarker && previousIndex.index == index) {
            data.set(mask and index, element)
            this
        } else {
            null
        }
    }

    /**
     * 冻结当前段，返回冻结后的state
     */
    private fun freezeTail(): Long {
        while (true) {
            val _state = this.`_state$internal`
            // Once frozen, the state no longer changes, so every caller gets the same snapshot.
            if (_state and FROZEN_FLAG != 0L) return _state
            val newState = _state or FROZEN_FLAG
            if (STATE_UPDATER.compareAndSet(this, _state, newState)) return newState
        }
    }

    /**
     * 获取元素个数
     */
    val size: Int
        get() {
            val state = `_state$internal`
            // Tail minus head, masked to the 30-bit index width, handles wraparound; for example,
            // head MAX_CAPACITY - 1 and tail 1 give 3.
            val result = 0x3fffffff and (state.withIndices { _, tail -> tail }) - (state.withIndices { head, _ -> head })
            return result
        }

    /**
     * 从第一个元素开始删除元素；
     * 删除成功返回对应的值，当前段已冻结时返回REMOVE_FROZEN_SYMBOL，反之比如列表为空则返回null
     */
    fun removeFirstOrNull(): Any? {

        while (true) {
            //判断当前state是否已被冻结
            val state = `_state$internal`

            // A frozen segment allows no removals because its contents were copied to next.
            if (state and FROZEN_FLAG != 0L) {
                return REMOVE_FROZEN_SYMBOL
            }

            //取出head对象
            val head = state.withIndices { head, _ -> head }

            //比较head和tail  如果head和tail一致，返回null
            val tail = state.withIndices { _, tail -> tail }
            // Equal masked head and tail means the segment is empty.
            if (mask and tail == mask and head) {
                return null
            }

            val element = data.get(head and mask)

            // Null means a producer advanced tail but has not stored its element yet. With several
            // producers the loop spins until it appears; with one producer the segment reports
            // empty.
            if (element == null) {
                if (singleProducer) return null
                continue
            }

            // A marker means the element copied from a frozen predecessor has not been written
            // yet, so nothing can be taken.
            if (element is IndexMarker) {
                return null
            }

            // Head wraps at MAX_CAPACITY; for example, head MAX_CAPACITY becomes 0.
            val newHead = (head + 1) and MAX_CAPACITY

            // Head moves first and the slot is cleared afterwards. Until then, a multi-producer
            // addLast sees a busy slot at tail.
            if (STATE_UPDATER.compareAndSet(this, state, state.withHead(newHead))) {
                data.set(head and mask, null)
                return element
            }
            //如果交换不成功，并且是单线程 则直接调用removeAt
            if (singleProducer) {

                //通过next获取到最后一个能用的LockFreeSegment
                var segment: LockFreeSegment<E>? = this
                // The CAS fails when a producer changed tail or the segment froze. removeAt
                // retries here and follows next through frozen successors until head moves in a
                // live one; the element is then returned.
                do {
                    segment = segment!!.removeAt(head, newHead)
                } while (segment != null)
                return element
            }
        }

    }

    /**
     * Follows the removeFirstOrNull protocol but removes the head element only when predicate
     * accepts it. A rejected element stays in place and null is returned.
     */
    @Suppress("UNCHECKED_CAST")
    fun removeFirstIf(predicate: (E) -> Boolean): Any? {
        while (true) {
            val _state = this.`_state$internal`

            if (_state and FROZEN_FLAG != 0L) {
                return REMOVE_FROZEN_SYMBOL
            }

            val head = _state.withIndices { head, _ -> head }

            if (mask and (_state.withIndices { _, tail -> tail }) == mask and head) {
                return null
            }

            val element = data.get(head and mask)

            if (element == null) {
                if (singleProducer) {
                    return null
                }
                continue
            }

            if (element is IndexMarker) {
                return null
            }

            // predicate runs before the CAS, so it can run again on the same element when the loop
            // retries.
            if (!predicate(element as E)) {
                return null
            }

            val newHead = (head + 1) and MAX_CAPACITY

            if (STATE_UPDATER.compareAndSet(this, _state, _state.withHead(newHead))) {
                data.set(head and mask, null)
                return element
            }

            if (singleProducer) {
                var segment: LockFreeSegment<E>? = this
                do {
                    segment = segment!!.removeAt(head, newHead)
                } while (segment != null)
                return element
            }
        }
    }

    /**
     * 执行真实的删除流程
     */
    private  fun removeAt(head: Int, newHead: Int): LockFreeSegment<E>? {
        while (true) {
            val state = `_state$internal`
            val currentHead = state.withIndices { head, _ -> head }
            // Asserts that no other remover moved head since the caller read it.
            assert { currentHead == head }

            if (state and FROZEN_FLAG != 0L) {
                // Returns the successor so the caller repeats the removal there with the same
                // indices.
                return next
            }
            if (STATE_UPDATER.compareAndSet(this, state, state.withHead(newHead))) {
                data.set(currentHead and mask, null)
                // Returning null ends the caller's loop.
                return null
            }
        }
    }

    /**
     * Returns CONDITION_SUCCESS; CONDITION_FAILED when the segment is full, frozen or its tail
     * slot is busy; or CONDITION_CLOSED when it is closed.
     */
    fun addLast(element: E): Int {
        while (true) {
            //1.判断是否已经关闭或冻结
            val _state = this.`_state$internal`
            if (_state and (CLOSED_FLAG or FROZEN_FLAG) != 0L) {
                return _state.getStatus()
            }

            //2.通过下标从原子数组中取出head和tail
            val head = _state.withIndices { head, _ -> head }
            val tail = _state.withIndices { _, tail -> tail }

            //3.判断原子数组是否满了, 这里特意预留了空位给我们判断数组是满还是空
            if (((tail + 2) and mask) == (head and mask)) {
                // Two slots stay free: with size 8, head 0 and tail 6, (6 + 2) and 7 is 0, so the
                // seventh element is refused.
                return CONDITION_FAILED
            }

            val head2 = _state.withIndices { head, _ -> head }
            //4.判断指定下标的值是否为空 如果不为空，就返回CONDITION_FAILED
            if (!singleProducer
                && data.get(tail and mask) != null
            ) {
                //容量较大且已用不超过一半时重试，否则交给下一个段
                if (segmentSize >= LARGE_SEGMENT_SIZE
                    && ((tail - head2) and MAX_CAPACITY) <= (segmentSize shr 1)
                ) {
                    // A large segment that is at most half full retries until a remover clears the
                    // slot; otherwise it reports failure.
                    continue
                }
                return CONDITION_FAILED
            }

            //5.原子操作 将索引+1 并获取新的state
            val newTail = (tail + 1) and MAX_CAPACITY

            // The slot is reserved by advancing tail before the element is stored, so removers
            // that see null in between spin or report empty.
            if (STATE_UPDATER.compareAndSet(this, _state, _state.withTail(newTail))) {
                //6.将指定索引的值改变
                data.set(tail and mask, element)
                //7.当前段已冻结时，把元素也写入后续段中的占位
                var segment: LockFreeSegment<E> = this
                while (true) {
                    // If the segment is still unfrozen after the write, any later copy will read
                    // the element.
                    if (segment.`_state$internal` and FROZEN_FLAG == 0L) {
                        return CONDITION_SUCCESS
                    }
                    // The copy may hold IndexMarker(tail) for this slot, so the element fills it
                    // in the successor. This repeats while successors are also frozen, and stops
                    // once replaceMarker finds no marker.
                    segment = segment.next.replaceMarker(tail, element)
                        ?: return CONDITION_SUCCESS
                }

            }
        }
    }

    /**
     * 关闭LockFreeSegment
     * 将原有的state和关闭标记进行或运算，就可以得到新的关闭状态
     */
    fun close(): Boolean {
        while (true) {
            val state = this.`_state$internal`
            // Closing twice is harmless: an already closed segment returns true.
            if (state and CLOSED_FLAG != 0L) {
                return true
            }

            // A frozen segment cannot be closed because its contents moved to next.
            if (state and FROZEN_FLAG != 0L) {
                return false
            }

            val newState = state or CLOSED_FLAG

            // A closed segment still allows removals but rejects addLast with CONDITION_CLOSED.
            if (STATE_UPDATER.compareAndSet(this, state, newState)) {
                return true
            }

        }
    }

    val isClosed: Boolean
        get() = `_state$internal` and CLOSED_FLAG != 0L

    fun isEmpty(): Boolean {
        val state = this.`_state$internal`
        // The answer reflects one state snapshot and may be stale under concurrent use.
        return state.withIndices { head, _ -> head } == state.withIndices { _, tail -> tail }
    }

    /**
     * Walks one snapshot from head to tail without removing anything. It skips null and
     * IndexMarker slots, so elements that are reserved but not yet written are left out.
     */
    fun <R> map(transform: (E) -> R): List<R> {
        val result = ArrayList<R>(segmentSize)
        val state = this.`_state$internal`
        var head = state.withIndices { head, _ -> head }
        val tail = state.withIndices { _, tail -> tail }
        while (head and mask != tail and mask) {
            data.get(head and mask).let {
                if (it != null) {
                    if (it !is IndexMarker) {
                        @Suppress("UNCHECKED_CAST")
                        result += transform(it as E)
                    }
                }
            }
            head++
        }
        return result
    }
}
