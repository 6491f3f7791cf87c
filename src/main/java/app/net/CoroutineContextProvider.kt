/*
 * Supplies a CoroutineContext chosen by the implementer rather than the caller.
 */
package app.net

import kotlin.coroutines.CoroutineContext

interface CoroutineContextProvider {
    fun getCoroutineContext(): CoroutineContext
}
