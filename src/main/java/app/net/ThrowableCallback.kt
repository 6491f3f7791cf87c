/*
 * Adapts the coroutine cancellation handler base so that subclasses receive its throwable, which
 * may be null, through handleThrowable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.net

import kotlinx.coroutines.CancelHandlerBase

abstract class ThrowableCallback : CancelHandlerBase() {
    override fun invoke(throwable: Throwable?) {
        handleThrowable(throwable)
    }

    abstract fun handleThrowable(t:Throwable?)
}
