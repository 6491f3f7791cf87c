/*
 * Wraps a coroutine's incomplete state in a field exposed directly to the JVM.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.net

import kotlinx.coroutines.Incomplete as IncompleteState

class StateHolder(
    @JvmField val state: IncompleteState
)
