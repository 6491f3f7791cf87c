/*
 * Cancel handler that, for any cause, cancels the wrapped Future with cancel(false), so a task
 * that is already running is not interrupted.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.net

import java.util.concurrent.Future
import kotlinx.coroutines.CancelHandler

class FutureCancelHandler(private val future: Future<*>) : CancelHandler() {
    override fun invoke(e: Throwable?) {
        future.cancel(false)
    }

    override fun toString(): String = "CancelFutureOnCancel[$future]"
}
