/*
 * A pending channel send that suspends its sender until a receiver resumes it. If the channel
 * closes first, the sender gets the close exception.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.net

import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.channels.Send
import kotlinx.coroutines.channels.Closed
import kotlinx.coroutines.CancellableContinuation

class SendElement(
    override val pollResult: Any?,
    @JvmField val cont: CancellableContinuation<Unit>
) : Send() {
    /**
     * Two-phase resume: tryResume returns a token, or null if the continuation was already resumed
     * or cancelled, and completeResume must then be called with that token.
     */
    override fun tryResumeSend(idempotent: Any?): Any? = cont.tryResume(Unit, idempotent)
    override fun completeResumeSend(token: Any) = cont.completeResume(token)
    override fun resumeSendClosed(closed: Closed<*>) =
        cont.resumeWithException(closed.sendException)

    override fun toString(): String = "SendElement($pollResult)"
}
