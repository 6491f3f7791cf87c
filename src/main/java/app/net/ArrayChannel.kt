@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.net

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.channels.AbstractChannel
import kotlinx.coroutines.channels.ReceiveOrClosed
import kotlinx.coroutines.channels.Send
import kotlinx.coroutines.selects.SelectInstance
import kotlinx.coroutines.channels.OFFER_SUCCESS
import kotlinx.coroutines.channels.OFFER_FAILED
import kotlinx.coroutines.channels.POLL_FAILED
import kotlinx.coroutines.channels.Closed
import kotlinx.coroutines.selects.ALREADY_SELECTED

/**
 * 구현클라스 `Channel` 은 배렬을 리용하여 제한된 FIFO buffer 의 원소들을 보존한다.
 * @param capacity - ,channel 에 대한 buffer 의 크기, 1 이상이여야 함.
 */
internal open class ArrayChannel<E>(
    /**
     * ,channel 에 대한 buffer 의 크기, 1 이상이여야 함.
     */
    val capacity: Int
) : AbstractChannel<E>() {
    init {
        require(capacity >= 1) { "ArrayChannel capacity must be at least 1, but $capacity was specified" }
    }

    /**
     * Storage starts at min(capacity, 8) slots and grows on demand, never past capacity. For
     * example, capacity 20 grows 8 → 16 → 20.
     */
    private var buffer: Array<Any?> = arrayOfNulls<Any?>(minOf(capacity, 8))
    private var head: Int = 0

    @Volatile
    private var size = 0

    private val lock = ReentrantLock()

    protected override val bufferDebugString: String get() = "(buffer:capacity=$capacity,size=$size)"
    protected override val isBufferAlwaysEmpty: Boolean get() = false
    protected override val isBufferEmpty: Boolean get() = size == 0
    protected override val isBufferAlwaysFull: Boolean get() = false
    protected override val isBufferFull: Boolean get() = size == capacity

    /**
     * buffer 를 비운 다음 기반 클라스의 정리를 호출한다.
     */
    protected override fun cleanupSendQueueOnCancel() {
        // Only the size occupied slots are overwritten, walking from head and wrapping round the
        // ring.
        lock.withLock {
            repeat(size) {
                buffer[head] = 0
                head = (head + 1) % buffer.size
            }
            size = 0
        }
        super.cleanupSendQueueOnCancel()
    }

    // result is `OFFER_SUCCESS | OFFER_FAILED | closed`
    protected override fun offerInternal(element: E): Any {
        var receive: ReceiveOrClosed<E>? = null
        var token: Any? = null
        lock.withLock {
            val size = this.size
            closedForSend?.let { return it }
            // 가능하면 한개의 원소를 buffer 에 넣는다.
            if (size < capacity) {
                // The size is raised before the receiver search. It is put back whenever the
                // element goes straight to a receiver or the channel is closed, so it only stays
                // raised when the element is stored.
                this.size = size + 1
                // buffer 가 비였으면 기다리고있는 수신자가 있는가를 검사한다.
                if (size == 0) {
                    loop@ while (true) {
                        receive = takeFirstReceiveOrPeekClosed() ?: break@loop // 기다리고있는 수신자가 없다.
                        if (receive is Closed<*>) {
                            this.size = size // restore size
                            return receive!!
                        }
                        // A null token means this receiver could not take the element, so the loop
                        // tries the next waiting one.
                        token = receive!!.tryResumeReceive(element, null)
                        if (token != null) {
                            this.size = size // restore size
                            // The receiver is resumed only after the lock is released.
                            return@withLock
                        }
                    }
                }
                // 기다리는 수신자가 없으면 buffer 에 넣는다.
                ensureCapacity(size)
                // This is the slot after the last element. For example, head 6, size 3 and 8 slots
                // give index 1.
                buffer[(head + size) % buffer.size] = element
                return OFFER_SUCCESS
            } else {
                return OFFER_FAILED
            }
        }
        // 기다리는 수신자가 있으면 그것을 재개시킨다.
        receive!!.completeResumeReceive(token!!)
        return receive!!.offerResult
    }

    // result is `ALREADY_SELECTED | OFFER_SUCCESS | OFFER_FAILED | closed`
    protected override fun offerSelectInternal(element: E, select: SelectInstance<*>): Any {
        var receive: ReceiveOrClosed<E>? = null
        var token: Any? = null
        lock.withLock {
            val size = this.size
            closedForSend?.let { return it }
            // 가능하면 한개의 원소를 buffer 에 넣는다.
            if (size < capacity) {
                this.size = size + 1
                // buffer 가 비였으면 기다리고있는 수신자가 있는가를 검사한다.
                if (size == 0) {
                    val offerOp = describeTryOffer(element)
                    val failure = select.performAtomicTrySelect(offerOp)
                    when {
                        failure == null -> { // 성공
                            this.size = size // restore size
                            receive = offerOp.result
                            token = offerOp.resumeToken
                            if (ASSERTIONS_ENABLED && token == null) throw AssertionError()
                            return@withLock
                        }
                        failure === OFFER_FAILED -> {} // 기다리고있는 수신자 없음
                        failure === ALREADY_SELECTED || failure is Closed<*> -> {
                            this.size = size // restore size
                            return failure
                        }
                        else -> error("performAtomicTrySelect(describeTryOffer) returned $failure")
                    }
                }
                // select 를 완료한 다음 buffer 에 넣는다.
                if (!select.trySelect(null)) {
                    this.size = size // restore size
                    return ALREADY_SELECTED
                }
                ensureCapacity(size)
                buffer[(head + size) % buffer.size] = element
                return OFFER_SUCCESS
            } else {
                return OFFER_FAILED
            }
        }
        // 여기로 오면 기다리는 수신자가 있다.
        receive!!.completeResumeReceive(token!!)
        return receive!!.offerResult
    }

    // Guarded by lock
    private fun ensureCapacity(index: Int) {
        // The index passed is the current size, so growth only happens when every slot is used.
        // The elements are copied in order starting from head, which is why head resets to 0.
        if (index >= buffer.size) {
            val newSize = minOf(buffer.size * 2, capacity)
            val newBuffer = arrayOfNulls<Any>(newSize)
            repeat(index) { i ->
                newBuffer[i] = buffer[(head + i) % buffer.size]
            }
            buffer = newBuffer
            head = 0
        }
    }

    protected override fun pollInternal(): Any? {
        var send: Send? = null
        var token: Any? = null
        val result: Any?
        lock.withLock {
            val size = this.size
            // An empty buffer returns the closed token if the channel is closed for send,
            // otherwise POLL_FAILED.
            if (size == 0) return closedForSend ?: POLL_FAILED
            result = buffer[head]
            buffer[head] = null
            this.size = size - 1 // since queue is not empty, size is positive before decrement
            // then check if queue was full before this element was removed
            // (if it was full, then we have to resume one pending sender)
            var replacement: Any? = POLL_FAILED // replacement for a sender if it was quashed
            // Senders can only be waiting when the buffer was full. Freeing one slot lets the
            // first of them be taken.
            if (size == capacity) loop@ while (true) {
                send = takeFirstSendOrPeekClosed() ?: break@loop // no sender
                token = send!!.tryResumeSend(null)
                if (token != null) {
                    replacement = send!!.pollResult
                    break@loop
                }
            }
            // replacement can be a pollable sender if it was in the queue but was quashed
            if (replacement !== POLL_FAILED && replacement !is Closed<*>) {
                this.size = size // restore size
                // The sender's element fills the tail slot, and head then advances, so the count
                // stays the same. For example, capacity 4, head 0, size 4: buffer[0] is taken, the
                // element is written back into index 0, and head becomes 1.
                buffer[(head + size) % buffer.size] = replacement
            }
            head = (head + 1) % buffer.size
        }
        // complete quashed sender if needed outside of the lock
        if (token != null) {
            send!!.completeResumeSend(token!!)
        }
        return result
    }

    protected override fun pollSelectInternal(select: SelectInstance<*>): Any? {
        var send: Send? = null
        var token: Any? = null
        val result: Any?
        lock.withLock {
            val size = this.size
            if (size == 0) return closedForSend ?: POLL_FAILED
            result = buffer[head]
            buffer[head] = null
            this.size = size - 1 // since queue is not empty, size is positive before decrement
            // then check if queue was full before this element was removed
            // (if it was full, then we have to resume one pending sender)
            var replacement: Any? = POLL_FAILED // replacement for a sender if it was quashed
            if (size == capacity) {
                val pollOp = describeTryPoll()
                val failure = select.performAtomicTrySelect(pollOp)
                when {
                    failure == null -> { // successfully selected -- move to buffer (like sender was resumed)
                        send = pollOp.result
                        token = pollOp.resumeToken
                        if (ASSERTIONS_ENABLED && token == null) throw AssertionError()
                        replacement = send!!.pollResult
                    }
                    failure === POLL_FAILED -> {} // no sender
                    // The select was lost, so the removed element and the size are put back and
                    // the channel looks untouched.
                    failure === ALREADY_SELECTED -> { // already selected: restore state
                        this.size = size // restore size
                        buffer[head] = result // restore head
                        return failure
                    }
                    // A closed sender gets a resume token but stores nothing. The select must
                    // still be won below.
                    failure is Closed<*> -> {
                        send = failure as Send
                        token = send!!.tryResumeSend(null)
                        replacement = failure
                    }
                    else -> error("performAtomicTrySelect(describeTryOffer) returned $failure")
                }
            }
            // replacement can be a pollable sender if it was in the queue but was quashed
            if (replacement !== POLL_FAILED && replacement !is Closed<*>) {
                this.size = size // restore size
                buffer[(head + size) % buffer.size] = replacement
            } else {
                // When no sender element refills the slot, this select must win before the taken
                // element is returned. Otherwise the removal is undone.
                if (!select.trySelect(null)) {
                    this.size = size // restore size
                    buffer[head] = result // restore head
                    return ALREADY_SELECTED
                }
            }
            head = (head + 1) % buffer.size
        }
        // complete quashed sender if needed outside of the lock
        if (token != null) {
            send!!.completeResumeSend(token!!)
        }
        return result
    }
}
