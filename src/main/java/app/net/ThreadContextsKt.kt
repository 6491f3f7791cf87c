package app.net

import kotlinx.coroutines.ObsoleteCoroutinesApi

/**
 * Creates a dispatcher that runs coroutines on a new pool of [nThreads] threads named using the provided [name].
 */
@ObsoleteCoroutinesApi
fun newFixedThreadPoolContext(nThreads: Int, name: String): ExecutorDispatcher {
    // A count of zero or less is rejected before any thread is created.
    require(nThreads >= 1) { "Expected at least one thread, but $nThreads specified" }
    return ThreadPoolDispatcher(nThreads, name)
}

/**
 * Creates a dispatcher that runs coroutines on a single thread with the provided [name].
 */
@ObsoleteCoroutinesApi
fun newSingleThreadContext(name: String): ExecutorDispatcher =
    newFixedThreadPoolContext(1, name)
