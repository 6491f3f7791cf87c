/*
 * A dispatched continuation that changes only one thing: its default resume mode is fixed at 3.
 */
package app.net

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

internal class ResumeModeContinuation<in T>(
    context: CoroutineContext,
    uCont: Continuation<T>
) : DispatchedTaskWithContinuation<T>(context, uCont) {
    override val defaultResumeMode: Int get() = 3
}
