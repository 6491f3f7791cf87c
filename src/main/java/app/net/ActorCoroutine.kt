/*
 * Lazily started actor: the coroutine is created inactive, and its block runs only when close,
 * send, offer or a select send first touches the channel. Each of these calls start() before
 * delegating to the parent channel, so elements are never queued for a body that has not been
 * launched.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER", "ABSTRACT_CLASS_MEMBER_NOT_IMPLEMENTED")

package app.net

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.ActorScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.selects.SelectClause2
import kotlinx.coroutines.selects.SelectInstance

class ActorCoroutine<E>(
    parentContext: CoroutineContext,
    channel: Channel<E>,
    block: suspend ActorScope<E>.() -> Unit
) : ChannelCoroutine<E>(parentContext, channel, active = false), SelectClause2<E, SendChannel<in E>> {
    val block: suspend ActorScope<E>.() -> Unit = block

    override fun close(cause: Throwable?): Boolean {
        start()
        return super.close(cause)
    }

    override suspend fun send(element: E) {
        start() // resumes lazily
        return super.send(element)
    }

    override fun <R> registerSelectClause2(select: SelectInstance<R>, element: E, block: suspend SendChannel<in E>.() -> R) {
        start() // resumes lazily
        // Uses super.onSend because this class's onSend returns this, so calling it here would
        // recurse into this method.
        return super.onSend.registerSelectClause2(select, element, block)
    }

    /**
     * Routing select clauses back to this object makes a select send start the actor too.
     */
    override val onSend: SelectClause2<E, SendChannel<in E>> get() = this

    override fun offer(element: E): Boolean {
        start()
        return super.offer(element)
    }

    override fun onStart() {
        // This coroutine is both the ActorScope receiver of block and its completion, so the
        // block's result completes the actor.
        block.startCoroutineCancellableWith(this, this)
    }
}
