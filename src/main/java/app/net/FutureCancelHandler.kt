package app.net

import java.util.concurrent.Future

class FutureCancelHandler(private val future: Future<*>) : CancelHandler() {
    override fun invoke(e: Throwable?) {
        // Passing false means a task that is already running is not interrupted; it is only kept
        // from starting.
        future.cancel(false)
    }

    override fun toString(): String = "CancelFutureOnCancel[$future]"
}
