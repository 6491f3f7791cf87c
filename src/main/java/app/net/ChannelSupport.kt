/*
 * Defines integer state codes and named marker symbols for channel code, plus helpers that turn a
 * raw value or a Closed token into a ChannelResult. toResult and toClosedResult only forward to
 * the generic versions, with Any? as the element type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE")

package app.net

import kotlinx.coroutines.channels.Closed

const val STATE_IDLE = 0
const val STATE_ACTIVE = 1
const val STATE_DONE = 2

@JvmField
val OFFER_SUCCESS: Any = SymbolValue("OFFER_SUCCESS")
@JvmField
val OFFER_FAILED: Any = SymbolValue("OFFER_FAILED")
@JvmField
val POLL_FAILED: Any = SymbolValue("POLL_FAILED")
@JvmField
val ENQUEUE_FAILED: Any = SymbolValue("ENQUEUE_FAILED")
@JvmField
val SELECT_STARTED: Any = SymbolValue("SELECT_STARTED")
@JvmField
val NULL_VALUE: SymbolValue = SymbolValue("NULL_VALUE")
@JvmField
val CLOSE_RESUMED: Any = SymbolValue("CLOSE_RESUMED")
@JvmField
val SEND_RESUMED: Any = SymbolValue("SEND_RESUMED")
@JvmField
val ON_CLOSE_HANDLER_INVOKED: Any = SymbolValue("ON_CLOSE_HANDLER_INVOKED")

fun Any?.toResult(): Any? = toResultOrClosed<Any?>()

fun Closed<*>.toClosedResult(): Any? =
     closedResultOf<Any?>()

@Suppress("UNCHECKED_CAST")
fun <E> Any?.toResultOrClosed(): Any? =
    if (this is Closed<*>)
        /**
         * A Closed token becomes a closed result carrying its close cause; any other value, null
         * included, is cast unchecked to E and wrapped as a success result.
         */
        ChannelResult<E>(ChannelResult.Closed(closeCause))
    else ChannelResult<E>(this as E)

fun <E> Closed<*>.closedResultOf(): Any? =
    ChannelResult<E>(ChannelResult.Closed(closeCause))
