@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.net

import kotlinx.coroutines.channels.AbstractChannel

/**
 * All four flags are fixed at true, and subclasses may override them again.
 */
open class AlwaysTrueNode<E> : AbstractChannel<E>() {
    override val isTrueFlag1: Boolean
        get() = true

    override val isTrueFlag2: Boolean
        get() = true

    override val isTrueFlag3: Boolean
        get() = true

    override val isTrueFlag4: Boolean
        get() = true
}
