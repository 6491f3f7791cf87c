/*
 * Abstract sender descriptor built on AbstractAtomicDesc: it exposes the element to hand over and
 * hooks to attempt, complete or close-resume the suspended send.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.net

import kotlinx.coroutines.channels.Closed
import kotlinx.coroutines.internal.LockFreeLinkedListNode.AbstractAtomicDesc

/**
 * Represents sender for a specific element.
 */
abstract class SendElement2 : AbstractAtomicDesc() {
    abstract val pollResult: Any?

    abstract fun tryResumeSend(otherOp: Any?): Any?

    abstract fun completeResumeSend(token: Any)

    abstract fun resumeSendClosed(closed: Closed<*>)
}
