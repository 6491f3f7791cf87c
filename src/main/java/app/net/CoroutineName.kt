package app.net

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * 为协程指定一个名字
 */
public data class CoroutineName(
    /**
     * 获取该协程的名称
     */
    val name: String
) : AbstractCoroutineContextElement(CoroutineName) {

    /**
     * Key for [CoroutineName] instance in the coroutine context.
     */
    public companion object Key : CoroutineContext.Key<CoroutineName>

    /**
     * Returns a string representation of the object.
     */
    override fun toString(): String = "CoroutineName($name)"
}
