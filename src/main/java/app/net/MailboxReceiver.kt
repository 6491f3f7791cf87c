/*
 * Declares an abstract lock-free list node from kotlinx.coroutines internals whose receive always
 * returns OFFER_SUCCESS, leaving completeResumeSend to subclasses.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net

import kotlinx.coroutines.internal.LockFreeLinkedListNode as AbstractOperation
import kotlinx.coroutines.channels.Closed
import kotlinx.coroutines.channels.OFFER_SUCCESS

internal abstract class MailboxReceiver<E: Any>() : AbstractOperation(), Mailbox<E> {
    abstract fun completeResumeSend(closed: Closed<*>)
    override fun receive(): Any = OFFER_SUCCESS
}
