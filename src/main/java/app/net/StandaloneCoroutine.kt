/*
 * Lazily started launch job. onStart runs the stored block once, clearing it first so that a
 * second start fails with "Already started".
 */
package app.net

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class StandaloneCoroutine(
    parentContext: CoroutineContext,
    block: suspend CoroutineScope.() -> Unit
) : LaunchJob(parentContext, false) {
    var block: (suspend CoroutineScope.() -> Unit)? = block

    override fun onStart() {
        block
            ?.also { block = null }
            ?.startCoroutineCancellableWith(this, this)
            ?: error("Already started")
    }
}
