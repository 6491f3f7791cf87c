/*
 * Lets a ThreadLocal value travel with a coroutine as a context element, and checks whether a
 * coroutine's context carries one. The suppressions allow use of the internal ThreadLocalElement
 * and ThreadLocalKey from kotlinx.coroutines.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "NON_PUBLIC_CALL_FROM_PUBLIC_INLINE")

package app.net

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.internal.ThreadLocalElement as ThreadLocalContextElement
import kotlinx.coroutines.internal.ThreadLocalKey

/**
 * Creates a [ThreadContextElement] for this [ThreadLocal] with a given [value].
 *
 * @see ThreadContextElement
 */
fun <T> ThreadLocal<T>.asContextElement(value: T = get()): ThreadContextElement<T> =
    ThreadLocalContextElement(value, this)

@PublishedApi
internal suspend inline fun checkThreadLocalInContext(local: ThreadLocal<*>) {
    // Lookup is by the ThreadLocal's key, so any element for the same ThreadLocal counts. Absence
    // throws IllegalStateException.
    if (coroutineContext[ThreadLocalKey(local)] === null)
        error("ThreadLocal $local is missing from context $coroutineContext")
}

@PublishedApi
internal suspend inline fun isThreadLocalInContext(local: ThreadLocal<*>): Boolean =
    coroutineContext[ThreadLocalKey(local)] !== null
