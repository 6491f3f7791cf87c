/*
 * A coroutine context element that tags the running thread's name with the coroutine's name and id
 * while the coroutine runs on it. The dispatcher calls updateThreadContext when the coroutine
 * resumes and later passes the name it returned to restoreThreadContext.
 */
package app.net

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

data class CoroutineId(val coroutineId: Long) :
    AbstractCoroutineContextElement(CoroutineIdKey),
    ThreadContextElement<String> {

    companion object CoroutineIdKey : CoroutineContext.Key<CoroutineId>

    override fun updateThreadContext(context: CoroutineContext): String {
        val name = context[CoroutineName]?.name ?: "coroutine"
        val currentThread = Thread.currentThread()
        val oldName = currentThread.name
        var index = oldName.lastIndexOf(" @")
        if (index < 0) index = oldName.length
        val newName = oldName.substring(0, index) + " @" + name + "#" + coroutineId
        currentThread.name = newName
        return oldName
    }

    override fun restoreThreadContext(context: CoroutineContext, oldState: String) {
        val currentThread = Thread.currentThread()
        currentThread.name = oldState
    }

    override fun toString(): String = "CoroutineId($coroutineId)"
}
