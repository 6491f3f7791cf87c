/*
 * Reports why the Main coroutine dispatcher cannot be used. Every dispatch, delay and timeout
 * entry point throws IllegalStateException from a single helper. A null cause gives the
 * missing-module message. Otherwise the message states that initialization failed, appends
 * errorHint when one is present, and chains cause.
 */
package app.net

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Delay
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.CancellableContinuation

/**
 * 平台未提供 Main dispatcher 时使用的占位实现，调度相关的调用都会抛出异常说明原因。
 *
 * @param cause 初始化失败的异常；为 null 表示缺少提供 Main dispatcher 的模块
 * @param errorHint 附加的错误提示
 */
internal class MissingMainDispatcher(
    private val cause: Throwable?,
    private val errorHint: String? = null
) : MainCoroutineDispatcher(), Delay {
    /**
     * The Nothing return type lets each override use this helper as its body, whatever result type
     * it declares.
     */
    private fun throwMainDispatcherError(): Nothing {
        if (cause == null) {
            throw IllegalStateException(
                "Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android'"
            )
        } else {
            throw IllegalStateException(
                "Module with the Main dispatcher had failed to initialize" + if (errorHint == null) "" else ". $errorHint",
                cause
            )
        }
    }

    override suspend fun delay(timeMillis: Long): Unit = throwMainDispatcherError()

    /**
     * Returns this same object, so the immediate dispatcher fails in the same way.
     */
    override val immediate: MainCoroutineDispatcher
        get() = this

    override fun dispatch(context: CoroutineContext, block: Runnable): Nothing = throwMainDispatcherError()

    override fun isDispatchNeeded(context: CoroutineContext): Boolean = throwMainDispatcherError()

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>): Nothing =
        throwMainDispatcherError()

    override fun invokeOnTimeout(timeMillis: Long, block: Runnable): DisposableHandle =
        throwMainDispatcherError()

    /**
     * Does not throw, so the object can still be logged or printed.
     */
    override fun toString(): String = "Main[missing${if (cause != null) ", cause=$cause" else ""}]"
}
