@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net

import kotlinx.coroutines.Incomplete as IncompleteState

/**
 * Results of a completion attempt. Callers compare against these values, so they must stay
 * distinct.
 */
const val COMPLETING_ALREADY = 0
const val COMPLETING_DONE = 1
const val COMPLETING_WAITING = 2
const val COMPLETING_RETRY = 3

const val RETRY = -1
const val FALSE = 0
const val TRUE = 1

/**
 * A marker state compared by identity.
 */
val SEALED = SymbolValue("SEALED")

val FALSE_FLAG = EmptyState(false)

val TRUE_FLAG = EmptyState(true)

/**
 * Wraps an [IncompleteState] in an [StateHolder]; other values are returned as they are.
 */
fun wrapIncompleteState(state: Any?): Any? = if (state is IncompleteState) StateHolder(state) else state

/**
 * Returns the state held by an [StateHolder]; other values are returned as they are.
 */
fun unwrapIncompleteState(state: Any?): Any? = (state as? StateHolder)?.state ?: state
