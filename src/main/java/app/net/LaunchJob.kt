/*
 * The coroutine class behind launch. handleJobException passes the failure to
 * handleCoroutineException with this coroutine's context, which uses the context's
 * CoroutineExceptionHandler when it has one. Returning true marks the exception as handled.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.handleCoroutineException

/**
 * The coroutine of `launch`; an uncaught failure goes to the context's exception handler.
 */
open class LaunchJob(
    parentContext: CoroutineContext,
    active: Boolean
) : AbstractCoroutine<Unit>(parentContext, active) {
    override fun handleJobException(exception: Throwable): Boolean {
        handleCoroutineException(context, exception)
        return true
    }
}
