/*
 * Keys a coroutine context element by its ThreadLocal; as a data class, keys built from the same
 * ThreadLocal are equal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.internal.ThreadLocalElement as ThreadLocalContextElement

@PublishedApi
internal data class ThreadLocalKey(
    private val threadLocal: ThreadLocal<*>
) : CoroutineContext.Key<ThreadLocalContextElement<*>>
