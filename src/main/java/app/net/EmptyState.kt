/*
 * Job state that has no handler list and is either active or new. The suppressions let it
 * implement the internal kotlinx.coroutines Incomplete interface.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.net

import kotlinx.coroutines.NodeList
import kotlinx.coroutines.Incomplete as IncompleteState

class EmptyState(override val isActive: Boolean) : IncompleteState {
    override val list: NodeList? get() = null
    override fun toString(): String = "Empty{${if (isActive) "Active" else "New"}}"
}
