/*
 * Exposes the standard library's internal probeCoroutineCreated hook as a Java-static method,
 * returning whatever continuation the probe gives back.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

object CoroutineProbe {
    @JvmStatic
    fun <T> probeCreated(completion: Continuation<T>): Continuation<T> {
        return probeCoroutineCreated(completion)
    }
}
