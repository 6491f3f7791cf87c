/*
 * A stateless singleton handle for when nothing needs releasing. dispose does nothing and
 * childCancelled always returns false.
 */
@file:Suppress("DEPRECATION_ERROR")

package app.net

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.DisposableHandle

@InternalCoroutinesApi
public object NonDisposableHandle : DisposableHandle, ChildHandle {
    override fun dispose() {}
    override fun childCancelled(cause: Throwable): Boolean = false
    override fun toString(): String = "NonDisposableHandle"
}
