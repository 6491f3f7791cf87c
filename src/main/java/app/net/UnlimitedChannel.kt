/*
 * Implements a channel whose sends never suspend for lack of space. Each offer is first handed to
 * the base class, which can pass it straight to a waiting receiver. When that fails, the element
 * is queued through sendBuffered. Both offer paths loop until they reach a success, a Closed token
 * or, for select, ALREADY_SELECTED. Any other result throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.net

import kotlinx.coroutines.channels.AbstractChannel
import kotlinx.coroutines.selects.SelectInstance
import kotlinx.coroutines.channels.OFFER_SUCCESS
import kotlinx.coroutines.channels.OFFER_FAILED
import kotlinx.coroutines.channels.Closed
import kotlinx.coroutines.selects.ALREADY_SELECTED

internal open class UnlimitedChannel<E> : AbstractChannel<E>() {
    /**
     * These are fixed answers to the base class: the buffer is reported as never full and always
     * empty, whatever sendBuffered has queued.
     */
    final override val isBufferAlwaysFull: Boolean get() = false
    final override val isBufferFull: Boolean get() = false
    final override val isBufferAlwaysEmpty: Boolean get() = true
    final override val isBufferEmpty: Boolean get() = true

    override fun offerInternal(element: E): Any {
        while (true) {
            val result = super.offerInternal(element)
            when {
                result === OFFER_SUCCESS -> return OFFER_SUCCESS
                result === OFFER_FAILED -> {
                    // null means the element was buffered; otherwise retry unless closed
                    val receive = sendBuffered(element) ?: return OFFER_SUCCESS
                    // A non-null result that is not Closed falls through, and the loop offers the
                    // element again.
                    if (receive is Closed<*>) return receive
                }
                result is Closed<*> -> return result
                else -> error("Invalid offerInternal result $result")
            }
        }
    }

    override fun offerSelectInternal(element: E, select: SelectInstance<*>): Any {
        while (true) {
            val result: Any = when {
                // With a receiver waiting or the channel closed, the base select logic handles it.
                // Otherwise the buffered send is attempted atomically against the select, and a
                // null result counts as success.
                hasReceiveOrClosed -> super.offerSelectInternal(element, select)
                else -> select.performAtomicTrySelect(describeSendBuffered(element)) ?: OFFER_SUCCESS
            }
            when {
                result === ALREADY_SELECTED -> return ALREADY_SELECTED
                result === OFFER_SUCCESS -> return OFFER_SUCCESS
                // A failed offer retries the loop, since a receiver or close may have appeared in
                // the meantime.
                result === OFFER_FAILED -> {}
                result is Closed<*> -> return result
                else -> error("Invalid result $result")
            }
        }
    }
}
