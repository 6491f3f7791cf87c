/*
 * A singleton scope with an empty context, so coroutines started in it have no parent Job.
 */
package app.net

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * desc   : 使用空上下文的协程作用域
 */
object EmptyCoroutineScope : CoroutineScope {
    override val coroutineContext: CoroutineContext get() = EmptyCoroutineContext
}
