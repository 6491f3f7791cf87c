package app.net

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.MainDispatcherFactory

public const val SERVICE_LOADER_PROPERTY: String = "kotlinx.coroutines.fast.service.loader"


@InternalCoroutinesApi
public fun MainDispatcher.isMissing() = this is MissingMainDispatcher


@InternalCoroutinesApi
public fun MainDispatcherFactory.tryCreateDispatcher(factories: List<MainDispatcherFactory>): MainDispatcher =
    try {
        OooO0O0(factories)
    } catch (e: Throwable) {
        // Any Throwable, errors included, becomes a MissingMainDispatcher carrying the cause
        // instead of propagating.
        MissingMainDispatcher(e, OooO00o())
    }
