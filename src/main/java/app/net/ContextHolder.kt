/*
 * Wraps a given coroutine context as a CoroutineScope, returning it unchanged as the scope's
 * context.
 */
package app.net

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class ContextHolder(
    @JvmField val context: CoroutineContext
) : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = context

}
