package app.net

import kotlin.coroutines.CoroutineContext

/**
 * Lets a fixed CoroutineContext be supplied wherever a CoroutineContextProvider is expected.
 */
class ContextHolder(
    @JvmField val context: CoroutineContext
) : CoroutineContextProvider {
    override val coroutineContext: CoroutineContext
        get() = context

}
