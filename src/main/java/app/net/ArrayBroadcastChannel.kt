/*
 * Implements a broadcast channel on a fixed ring buffer that all subscribers share. Senders write
 * at tail, and each Subscriber reads from its own subHead. A cell is freed only once the slowest
 * subscriber has passed it. The channel lock guards head, tail, size and the subscriber list, and
 * each Subscriber has its own lock for subHead. Offers and closes call onBufferChanged, while
 * receives and subscription changes call updateSubscription, both outside the lock, to hand
 * elements to waiting receivers, move head up to the smallest subHead and, when the buffer was
 * full, take one element from a suspended sender.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.net

import java.util.concurrent.CancellationException
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.channels.AbstractChannel
import kotlinx.coroutines.channels.AbstractSendChannel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ReceiveOrClosed
import kotlinx.coroutines.channels.Send
import kotlinx.coroutines.selects.SelectInstance
import kotlinx.coroutines.channels.OFFER_SUCCESS
import kotlinx.coroutines.channels.OFFER_FAILED
import kotlinx.coroutines.channels.POLL_FAILED
import kotlinx.coroutines.channels.Closed
import kotlinx.coroutines.selects.ALREADY_SELECTED

/**
 * Broadcast channel that keeps up to [capacity] elements in an array shared by all subscribers.
 */
internal class ArrayBroadcastChannel<E>(
        val capacity: Int
) : AbstractSendChannel<E>(), BroadcastChannel<E> {
    /**
     * Positions are mapped to cells with a modulo by capacity, so a capacity of zero would make
     * every index computation divide by zero.
     */
    init {
        require(capacity >= 1) { "ArrayBroadcastChannel capacity must be at least 1, but $capacity was specified" }
    }

    private val lock = ReentrantLock() // protects all state

    /**
     * Ring storage where logical position i lives in cell i % capacity; with capacity 4, position
     * 6 is cell 2.
     */
    private val items: Array<Any?> = arrayOfNulls(capacity)

    @Volatile
    private var size = 0 // number of elements in the buffer

    /**
     * head and tail are ever-growing positions rather than cell numbers, and every update keeps
     * size equal to tail minus head.
     */
    @Volatile
    private var head = 0L // index of first item
    @Volatile
    private var tail = 0L // index of the next item to write

    /**
     * Iterated outside the lock by onBufferChanged and closeAll, and inside it by
     * computeMinSubHead.
     */
    private val subscribers = ChannelUtils.createList<Subscriber<E>>()

    override val isBufferAlwaysFull: Boolean
        get() = false

    override val isBufferFull: Boolean
        get() = size >= capacity

    /**
     * Returns whether this call closed the sending side; subscribers are cancelled either way.
     */
    private fun closeAll(cause: Throwable?): Boolean {
        val wasClosed = close(cause)
        subscribers.forEach { it.cancelInternal(cause) } // cancel all subscribers
        return wasClosed
    }

    /**
     * Lets each subscriber resume its suspended receivers. If any of them consumed an element, or
     * there are no subscribers, head is moved forward to release consumed cells.
     */
    private fun onBufferChanged() {
        var needsTryReceiveFromSenders = false
        var hasSubscribers = false
        subscribers.forEach {
            if (it.tryReceiveFromSenders()) needsTryReceiveFromSenders = true
            hasSubscribers = true
        }
        if (needsTryReceiveFromSenders || !hasSubscribers) {
            updateSubscription()
        }
    }

    /**
     * With no subscribers this stays Long.MAX_VALUE, so updateSubscription releases everything up
     * to tail.
     */
    private fun computeMinSubHead(): Long {
        var result = Long.MAX_VALUE
        subscribers.forEach {
            result = result.coerceAtMost(it.subHead)
        }
        return result
    }

    @Suppress("UNCHECKED_CAST")
    private fun getItem(index: Long): E = items[(index % capacity).toInt()] as E

    /**
     * Adds [newSubscriber] or removes [oldSubscriber], then frees the cells that every subscriber
     * has already received and moves elements of waiting senders into the buffer.
     */
    private tailrec fun updateSubscription(
            newSubscriber: Subscriber<E>? = null,
            oldSubscriber: Subscriber<E>? = null
    ) {
        // Captured under the lock but completed after it is released, so the sender is resumed
        // outside the lock.
        var send: Send? = null
        var token: Any? = null
        lock.withLock {
            // A new subscriber starts at tail and sees only later elements. If others already
            // exist, head is already pinned by them and nothing can be freed.
            if (newSubscriber != null) {
                newSubscriber.subHead = tail
                val wasEmpty = subscribers.isEmpty()
                subscribers.add(newSubscriber)
                if (!wasEmpty) return // no need for further processing if had subscribers
            }
            // Removing a subscriber can free cells only if it was the one sitting at head.
            if (oldSubscriber != null) {
                subscribers.remove(oldSubscriber)
                if (head != oldSubscriber.subHead) return // no need for further processing
            }
            val minHead = computeMinSubHead()
            val tail = this.tail
            var index = head
            // Example: head 3, subscribers at 5 and 7, tail 8 gives upTo 5, so cells for positions
            // 3 and 4 are cleared.
            val upTo = minHead.coerceAtMost(tail)
            if (upTo <= index) return
            var size = size // local size updated on each loop
            sendLoop@ while (index < upTo) {
                items[(index % capacity).toInt()] = null // release this cell to GC
                // Checked before the decrement, so only a cell freed from a completely full buffer
                // pulls in a waiting sender.
                val wasFull = (size >= capacity)
                index++
                this.head = index
                size--
                this.size = size
                if (wasFull) { // a cell was freed in a full buffer, so take an element from a waiting sender
                    while (true) {
                        send = findNextSend()
                        // With no usable sender, the loop simply keeps freeing cells.
                        if (send == null || send is Closed<*>) continue@sendLoop
                        // A null token means that sender can no longer be resumed, for example
                        // after it was cancelled, so the next one is tried.
                        token = send!!.tryResumeSend(null)
                        if (token != null) break
                    }
                    // Exactly one sender element is placed at tail; then the lock is left, and the
                    // tail call below continues freeing cells.
                    items[(tail % capacity).toInt()] = (send as Send).pollResult
                    size++
                    this.size = size
                    this.tail = tail + 1
                    return@withLock
                }
            }
            return
        }

        // Resumes the sender outside the lock, delivers the new element to subscribers, and
        // repeats until no more cells can be freed.
        send!!.completeResumeSend(token!!)
        onBufferChanged()
        updateSubscription()
    }

    @Suppress("OverridingDeprecatedMember")
    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
    override fun cancel(cause: Throwable?): Boolean = closeAll(cause)

    /**
     * Closes the channel and cancels every open subscription.
     */
    override fun cancel(cause: CancellationException?) {
        closeAll(cause)
    }

    override val bufferDebugString: String
        get() = "(buffer:capacity=${items.size},size=$size)"

    /**
     * Registers the subscriber before returning it, so its subHead is already set to the current
     * tail.
     */
    override fun openSubscription(): ReceiveChannel<E> {
        val subscriber = Subscriber(this)
        updateSubscription(newSubscriber = subscriber)
        return subscriber
    }

    /**
     * After closing, subscribers that have caught up see the close through peekBuffered and pass
     * it to their waiting receivers.
     */
    override fun close(cause: Throwable?): Boolean {
        if (!super.close(cause)) return false // already closed
        onBufferChanged()
        return true
    }

    /**
     * Returns the Closed token when closed, or OFFER_FAILED when full so the caller can suspend
     * the sender; otherwise it writes at tail.
     */
    override fun offerInternal(element: E): Any {
        lock.withLock {
            closedForSend?.let { return it }
            val size = size
            if (size >= capacity) return OFFER_FAILED
            val tail = tail
            items[(tail % capacity).toInt()] = element
            this.size = size + 1
            this.tail = tail + 1
        }
        onBufferChanged()
        return OFFER_SUCCESS
    }

    /**
     * The select clause must be won before the element is stored, so a clause that lost its select
     * never leaves an element in the buffer.
     */
    override fun offerSelectInternal(element: E, select: SelectInstance<*>): Any {
        lock.withLock {
            closedForSend?.let { return it }
            val size = size
            if (size >= capacity) return OFFER_FAILED
            if (!select.trySelect(null)) return ALREADY_SELECTED
            val tail = tail
            items[(tail % capacity).toInt()] = element
            this.size = size + 1
            this.tail = tail + 1
        }
        onBufferChanged()
        return OFFER_SUCCESS
    }

    /**
     * Subscription that receives the channel's elements starting from index [subHead].
     */
    class Subscriber<E>(
            private val broadcastChannel: ArrayBroadcastChannel<E>
    ) : AbstractChannel<E>(), ReceiveChannel<E> {

        private val lock = ReentrantLock()

        /**
         * Advances only under this subscriber's lock, and is never greater than the channel's
         * tail.
         */
        @Volatile
        @JvmField
        var subHead = 0L // index of the next element to receive

        override val isBufferAlwaysEmpty: Boolean
            get() = false

        /**
         * Empty means this subscriber has read up to the channel's tail.
         */
        override val isBufferEmpty: Boolean
            get() = subHead >= broadcastChannel.tail

        override val isBufferAlwaysFull: Boolean
            get() = error("Should not be used")

        override val isBufferFull: Boolean
            get() = error("Should not be used")

        /**
         * Ready when this subscriber is still open and either has unread elements or must deliver
         * the channel's close.
         */
        private val isReadyToReceive: Boolean
            get() {
                if (closedForReceive != null) return false
                return !isBufferEmpty || broadcastChannel.closedForReceive != null
            }

        /**
         * Detaches from the channel only if this call did the closing. It then jumps subHead to
         * tail so that nothing remains unread.
         */
        override fun cancelInternal(cause: Throwable?): Boolean {
            val cancelled = close(cause)
            if (cancelled) {
                broadcastChannel.updateSubscription(oldSubscriber = this)
            }
            updateSubHead()
            return cancelled
        }

        /**
         * Reads one element under the subscriber lock. A Closed result also closes this
         * subscriber, and a consumed element triggers updateSubscription so its cell can be freed.
         */
        override fun pollInternal(): Any? {
            var receive = false
            val result = lock.withLock {
                val result = peekBuffered()
                if (result !is Closed<*> && result !== POLL_FAILED) {
                    subHead++
                    receive = true
                }
                result
            }

            (result as? Closed<*>)?.let { close(it.closeCause) }
            if (tryReceiveFromSenders() || receive) broadcastChannel.updateSubscription()

            return result
        }

        /**
         * Same as pollInternal, except that it returns ALREADY_SELECTED and leaves subHead
         * unchanged when another select clause has already won.
         */
        override fun pollSelectInternal(select: SelectInstance<*>): Any? {
            var receive = false
            val result = lock.withLock {
                var result = peekBuffered()
                if (result !is Closed<*> && result !== POLL_FAILED) {
                    if (!select.trySelect(null)) {
                        result = ALREADY_SELECTED
                    } else {
                        subHead++
                        receive = true
                    }
                }
                result
            }

            (result as? Closed<*>)?.let { close(it.closeCause) }
            if (tryReceiveFromSenders() || receive) broadcastChannel.updateSubscription()

            return result
        }

        /**
         * Hands buffered elements to waiting receivers while the lock is free.
         * Returns true if at least one element was taken.
         */
        @Suppress("UNCHECKED_CAST")
        fun tryReceiveFromSenders(): Boolean {
            // Uses tryLock, so it never blocks; when another thread holds the lock the loop ends.
            // A POLL_FAILED result goes back to the loop condition, which re-checks readiness.
            var resumed = false
            var closed: Closed<*>? = null
            loop@ while (isReadyToReceive && lock.tryLock()) {
                val receive: ReceiveOrClosed<E>?
                var token: Any?
                try {
                    val head = peekBuffered()
                    if (head === POLL_FAILED) continue@loop
                    if (head is Closed<*>) {
                        closed = head
                        break@loop
                    }
                    receive = takeFirstReceiveOrNull()
                    if (receive == null || receive is Closed<*>) break@loop
                    token = receive.tryResumeReceive(head as E, null)
                    if (token == null) continue@loop
                    subHead++
                    resumed = true
                } finally {
                    lock.unlock()
                }
                // The receiver is resumed outside the lock, after subHead has already moved past
                // the element.
                receive!!.completeResumeReceive(token!!)
            }
            // Passes the channel's close on to this subscriber once it has caught up.
            closed?.let { close(it.closeCause) }
            return resumed
        }

        /**
         * When caught up, it returns the channel's close, then this subscriber's close, then
         * POLL_FAILED, in that order. Otherwise it returns the element at subHead, unless this
         * subscriber is closed.
         */
        private fun peekBuffered(): Any? {
            val head = subHead
            val isSenderClosed = broadcastChannel.closedForReceive
            return when {
                head >= broadcastChannel.tail -> isSenderClosed ?: closedForReceive ?: POLL_FAILED
                else -> broadcastChannel.getItem(head).let {
                    closedForReceive ?: it
                }
            }
        }

        /**
         * Marks every buffered element as read for this subscriber.
         */
        private fun updateSubHead() {
            lock.withLock {
                subHead = broadcastChannel.tail
            }
        }
    }
}
