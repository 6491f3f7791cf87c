/*
 * Starts suspend lambdas as cancellable coroutines. Any exception thrown while creating,
 * intercepting or starting the coroutine goes to the completion continuation as a failure and is
 * not thrown to the caller.
 */
package app.net

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi

/**
 * [runOrResume] 尝试执行[action]，若出现错误则传递给[con]
 */
inline fun runOrResume(con: Continuation<*>, action: () -> Unit) = try {
    action()
} catch (it: Throwable) {
    // Every Throwable is caught here, so startup errors reach the caller only through the
    // continuation's result.
    con.resumeWith(Result.failure(it))
}

/**
 * 拓展suspend方法，启动可取消的协程
 */
@InternalCoroutinesApi
fun <T> (suspend () -> T).startCoroutineCancellable(completion: Continuation<T>) =
    runOrResume(completion) { createCoroutineUnintercepted(completion).intercepted().resumeCancellable(Unit) }

/**
 * 拓展suspend方法，启动可取消的协程
 */
fun <R, T> (suspend R.() -> T).startCoroutineCancellableWith(receiver: R, completion: Continuation<T>) =
    runOrResume(completion) { createCoroutineUnintercepted(receiver,completion).intercepted().resumeCancellable(Unit) }
