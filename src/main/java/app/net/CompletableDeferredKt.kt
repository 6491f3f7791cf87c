/*
 * Creates coroutine deferreds, either already completed with a value or pending under an optional
 * parent job.
 */
package app.net

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job

fun <T> completedDeferred(value: T) = CompletableDeferred<T>().apply {
    complete(value)
}

fun<T> createDeferred(parent: Job? = null): CompletableDeferred<T> {
    return CompletableDeferred(parent)
}
