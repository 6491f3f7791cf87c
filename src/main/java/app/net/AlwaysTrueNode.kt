/*
 * A channel whose buffer flags all return true, so its buffer reports as both always empty and
 * always full; the suppressions let it extend the library's internal channel base.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.net

import kotlinx.coroutines.channels.AbstractChannel

open class AlwaysTrueNode<E> : AbstractChannel<E>() {
    override val isBufferAlwaysEmpty: Boolean
        get() = true

    override val isBufferEmpty: Boolean
        get() = true

    override val isBufferAlwaysFull: Boolean
        get() = true

    override val isBufferFull: Boolean
        get() = true
}
