/*
 * Builds a Deferred on the kotlinx coroutine machinery. Each public member forwards to
 * AbstractCoroutine's internal counterpart and casts the untyped result to T. The file-level
 * suppressions are what let this class reach those internal members and make those casts.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.net

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.selects.SelectClause1
import kotlinx.coroutines.selects.SelectInstance

/**
 * The coroutine of `async`: its result is read with await.
 */
open class DeferredCoroutine<T>(
    parentContext: CoroutineContext,
    active: Boolean
) : AbstractCoroutine<T>(parentContext, active), Deferred<T>, SelectClause1<T> {
    /**
     * This is valid only once the coroutine has finished: it throws while the coroutine is still
     * active, and it rethrows the failure if the coroutine failed.
     */
    override fun getCompleted(): T = getCompletedInternal() as T
    /**
     * Suspends until completion, then returns the value or rethrows the failure.
     */
    override suspend fun await(): T = awaitInternal() as T
    /**
     * The coroutine is its own select clause, so onAwait in a select registers through
     * registerSelectClause1 below.
     */
    override val onAwait: SelectClause1<T> get() = this
    override fun <R> registerSelectClause1(select: SelectInstance<R>, block: suspend (T) -> R) =
        registerSelectClause1Internal(select, block)
}
