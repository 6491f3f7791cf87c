/*
 * Deferred coroutine created inactive, so its block runs only when started. onStart clears the
 * block before running it, so a second start fails with "Already started".
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class LazyAsyncCoroutine<T>(
    parentContext: CoroutineContext,
    private var block: (suspend CoroutineScope.() -> T)?
) : DeferredCoroutine<T>(parentContext, false) {
    override fun onStart() {
        val currentBlock = checkNotNull(block) { "Already started" }
        block = null
        currentBlock.startCoroutineCancellableWith(this, this)
    }
}
