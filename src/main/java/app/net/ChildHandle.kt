package app.net

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.DisposableHandle

/**
 * Handle through which a child can report its failure.
 */
@InternalCoroutinesApi
@Deprecated(level = DeprecationLevel.ERROR, message = "This is internal API and may be removed in the future releases")
public interface ChildHandle : DisposableHandle {
    /**
     * Passes on the [cause] of a child's failure and returns the result.
     */
    @InternalCoroutinesApi
    public fun childCancelled(cause: Throwable): Boolean
}
