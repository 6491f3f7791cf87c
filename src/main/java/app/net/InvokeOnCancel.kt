/*
 * Adapts a plain lambda into a coroutine CancelHandler: invoke passes the cancellation cause,
 * which may be null, straight to the lambda, and toString shows the lambda's class name and a hex
 * address.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.net

import kotlinx.coroutines.CancelHandler
import kotlinx.coroutines.classSimpleName
import kotlinx.coroutines.hexAddress

internal class InvokeOnCancel(@JvmField val handler: (Throwable?) -> Unit) : CancelHandler() {
    override fun invoke(cause: Throwable?) {
        handler.invoke(cause)
    }

    override fun toString() = "InvokeOnCancel[${handler.classSimpleName}@${hexAddress}]"
}
