/*
 * Handler that removes its linked-list node whenever handleThrowable is called, for any throwable,
 * including null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net

import kotlinx.coroutines.internal.LockFreeLinkedListNode as AbstractOperation

class RemoveOnCancel(val node: AbstractOperation) : AbstractRemoteModel() {
    override fun handleThrowable(e: Throwable?) {
        node.remove()
    }
    override fun toString(): String = "RemoveOnCancel[$node]"
}
