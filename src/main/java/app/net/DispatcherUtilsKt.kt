/*
 * Helpers for the main coroutine dispatcher. One creates the dispatcher from a factory and falls
 * back to a MissingMainDispatcher instead of throwing. The other checks for that fallback.
 */
package app.net

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.MainDispatcherFactory
import kotlinx.coroutines.MainCoroutineDispatcher as MainDispatcher

public const val SERVICE_LOADER_PROPERTY: String = "kotlinx.coroutines.fast.service.loader"


@InternalCoroutinesApi
public fun MainDispatcher.isMissing() = this is MissingMainDispatcher


@InternalCoroutinesApi
public fun MainDispatcherFactory.tryCreateDispatcher(factories: List<MainDispatcherFactory>): MainDispatcher =
    try {
        createDispatcher(factories)
    } catch (e: Throwable) {
        // Any Throwable is caught, including Errors. The failure and the hintOnError text are kept
        // inside the placeholder dispatcher.
        MissingMainDispatcher(e, hintOnError())
    }
