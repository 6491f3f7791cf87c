/*
 * Declares integer codes for select registration results, shared marker objects, and an unwrap
 * helper for linked-list nodes. The file-level suppression lets this code reach internal
 * kotlinx.coroutines types, aliased here as AbstractOperation and RemovedRef.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "NON_PUBLIC_CALL_FROM_PUBLIC_INLINE")

package app.net

import kotlinx.coroutines.internal.LockFreeLinkedListNode as AbstractOperation
import kotlinx.coroutines.internal.Removed as RemovedRef

@PublishedApi
internal const val SELECT_UNREGISTERED = 0

@PublishedApi
internal const val SELECT_SUCCESS = 1

@PublishedApi
internal const val SELECT_DISPOSED = 2

@PublishedApi
internal val CONDITION_FALSE: Any = SymbolValue("CONDITION_FALSE")

@PublishedApi
internal val ALREADY_REMOVED: Any = SymbolValue("ALREADY_REMOVED")

@PublishedApi
internal val LIST_EMPTY: Any = SymbolValue("LIST_EMPTY")

internal val REMOVE_PREPARED: Any = SymbolValue("REMOVE_PREPARED")

@PublishedApi
@Suppress("NOTHING_TO_INLINE")
internal inline fun Any.unwrap(): AbstractOperation {
    // Returns the wrapped ref when the receiver is a Removed wrapper. Otherwise the receiver must
    // itself be a node, and any other type fails the cast with ClassCastException.
    return (this as? RemovedRef)?.ref ?: (this as AbstractOperation)
}
