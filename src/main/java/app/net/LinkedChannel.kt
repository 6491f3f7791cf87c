/*
 * Channel on the coroutines library's internal AbstractChannel whose sends never suspend. Its
 * buffer always reports empty and never full. When the base offer fails, the element is either
 * handed to a waiting Mailbox or queued as a SendElement. Queuing drops the older sends just
 * before it. Closed results go back to the caller unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.net

import kotlinx.coroutines.channels.AbstractChannel
import kotlinx.coroutines.selects.SelectInstance
import kotlinx.coroutines.channels.OFFER_SUCCESS
import kotlinx.coroutines.channels.OFFER_FAILED
import kotlinx.coroutines.channels.Closed
import kotlinx.coroutines.selects.ALREADY_SELECTED

/**
 * 发送永不挂起的信道：没有等待的接收者时，元素排入队列。
 */
internal open class LinkedChannel<E> : AbstractChannel<E>() {
    final override val isBufferAlwaysEmpty: Boolean
        get() = true
    final override val isBufferEmpty: Boolean
        get() {
            return true
        }
    final override val isBufferAlwaysFull: Boolean
        get() = false
    final override val isBufferFull: Boolean
        get() {
            return false
        }

    /**
     * Loops until the queue's first node is a Mailbox, which is returned, or tryCondAddNext
     * succeeds in adding the new SendElement. After a successful add, earlier send nodes are
     * removed and null is returned.
     */
    private fun takeReceiverOrEnqueue(element: E): Mailbox<*>? {
        val send = SendElement(element)
        val queue = queue
        while (true) {
            val receive = queue.next as AbstractOperation
            if (receive is Mailbox<*>) {
                return receive // found receiver
            }
            if (receive.tryCondAddNext(send, queue)) break // enqueued successfully
        }
        removeSendElements(send)
        return null
    }

    /**
     * Walks backwards over the unbroken run of SendElement nodes before send and removes each one
     * not already removed, so only the newest queued element stays.
     */
    private fun removeSendElements(send: SendElement<E>) {
        var current: AbstractOperation = send.prev
        while (current is SendElement<*>) { // remove all preceding send elements
            if (!current.isRemoved) current.remove()
            current = current.prev
        }
    }

    override fun offerInternal(element: E): Any {
        while (true) {
            val result = super.offerInternal(element)
            if (result === OFFER_SUCCESS) return OFFER_SUCCESS
            if (result === OFFER_FAILED) {
                // No successful send -> try to enqueue sender
                val receive = takeReceiverOrEnqueue(element) ?: return OFFER_SUCCESS
                if (receive is Closed<*>) return receive
            } else if(result is Closed<*>) {
                return result
            }else {
                check(false) { "Invalid offerInternal result $result" }
            }
        }
    }

    /**
     * On close, drops any send nodes queued directly before the closed marker.
     */
    override fun onClosedIdempotent(closed: AbstractOperation) {
        (closed.prev as? SendElement<E>)?.let {
            removeSendElements(it)
        }
    }


    override fun offerSelectInternal(element: E, select: SelectInstance<*>): Any {
        while (true) {
            // Without a buffer the base select offer is used. Otherwise the send op is tried
            // atomically, and a null result is treated as success.
            val result: Any? = if (hasNoBuffer)
                super.offerSelectInternal(element, select)
            else {
                select.performAtomicTrySelect(createSendSelectOp(element)) ?: OFFER_SUCCESS
            }
            if (result === ALREADY_SELECTED) return ALREADY_SELECTED
            if (result === OFFER_SUCCESS) return OFFER_SUCCESS
            // retry while the offer failed
            if (result === OFFER_FAILED) continue
            check(result is Closed<*>) { "Invalid result $result" }
            return result
        }
    }
}
