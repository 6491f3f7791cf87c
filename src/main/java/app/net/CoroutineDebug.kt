@file:JvmName("CoroutineDebug")

package app.net

import java.util.concurrent.atomic.AtomicLong
import app.net.EmojiValuesKt.getString
import app.net.EmojiValuesKt.getBoolean

/**
 * The name of the property for managing debug mode.
 *
 * Setting this property to `on` or the empty string turns debug mode on unconditionally.
 * Setting it to `off` turns debug mode off unconditionally.
 * Setting it to `auto`, or leaving it unset, turns debug mode on if
 * the [CoroutineId] class has `assert` statements enabled.
 */
internal const val DEBUG_PROPERTY_NAME = "kotlinx.coroutines.debug"

/**
 * The name of the property for managing stack trace recovery.
 *
 * It only takes effect in debug mode and defaults to `true`.
 */
internal const val RECOVERY_PROPERTY_NAME = "kotlinx.coroutines.stacktrace.recovery"

private const val DEBUG_AUTO = "auto"
private const val DEBUG_ON = "on"
private const val DEBUG_OFF = "off"
internal val ASSERTIONS_ENABLED = CoroutineId::class.java.desiredAssertionStatus()

/**
 * Any value other than unset, empty, auto, on or off throws when this file's state is first
 * initialised.
 */
internal val DEBUG =
    when (val value = getString(DEBUG_PROPERTY_NAME)) {
        null -> ASSERTIONS_ENABLED
        "" -> true
        DEBUG_AUTO -> ASSERTIONS_ENABLED
        DEBUG_ON -> true
        DEBUG_OFF -> false
        else -> error("System property '$DEBUG_PROPERTY_NAME' has unrecognized value '$value'")
    }

/**
 * Stack trace recovery never runs outside debug mode; the recovery property only defaults to true.
 */
internal val RECOVER_STACK_TRACES = DEBUG && getBoolean(RECOVERY_PROPERTY_NAME, true)

internal val sequenceNumber = AtomicLong(0L)

/**
 * The block is evaluated only when assertions are enabled, so a costly check has no effect on
 * release runs.
 */
internal inline fun assertTrue(block: () -> Boolean) {
    if (ASSERTIONS_ENABLED && !block()) throw AssertionError()
}

/**
 * Sets the shared counter back to zero.
 */
internal fun resetSequenceNumber() {
    sequenceNumber.set(0)
}
