package app.net

import kotlin.coroutines.CoroutineContext

/**
 * Being a data class, two keys that wrap the same ThreadLocal are equal and resolve to the same
 * context element.
 */
@PublishedApi
internal data class ThreadLocalKey(
    private val threadLocal: ThreadLocal<*>
) : CoroutineContext.Key<ThreadLocalContextElement<*>>
