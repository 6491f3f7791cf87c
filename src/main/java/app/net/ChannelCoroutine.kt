/*
 * Runs a coroutine that owns a channel, so cancelling the job also cancels the channel, and job
 * failures go to the context's exception handler. The file-level suppressions allow subclassing
 * kotlinx.coroutines internals.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER", "ABSTRACT_MEMBER_NOT_IMPLEMENTED")

package app.net

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.classSimpleName
import kotlinx.coroutines.CancellationException as createCancellationException
import kotlinx.coroutines.channels.ActorScope as CancellableChannel
import kotlinx.coroutines.channels.ChannelCoroutine as DelegatingChannel

open class ChannelCoroutine<E>(
    parentContext: CoroutineContext,
    channel: Channel<E>,
    active: Boolean
) : DelegatingChannel<E>(parentContext, channel, active), CancellableChannel<E> {
    override fun onCancelling(e: Throwable?) {
        // A null cause cancels the channel without one. A cause that is not a
        // CancellationException is wrapped in one reading "<class name> was cancelled", with the
        // original kept as its cause.
        channel.cancel(e?.let {
            it as? CancellationException
                ?: createCancellationException(classSimpleName + " was cancelled", it)
        })
    }

    override fun handleJobException(exception: Throwable): Boolean {
        // Returning true tells the job machinery that the exception was handled here.
        handleCoroutineException(context, exception)
        return true
    }
}
