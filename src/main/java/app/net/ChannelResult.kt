package app.net

import kotlinx.coroutines.InternalCoroutinesApi

/**
 * Holds either the value itself or a Closed marker, so a success result wraps nothing extra.
 */
@Suppress("NOTHING_TO_INLINE", "EXPERIMENTAL_FEATURE_WARNING")
@JvmInline
@InternalCoroutinesApi
public value class ChannelResult<out T>
@PublishedApi
internal constructor(private val holder: Any?) {

    public companion object {
        public inline fun <E> success(value: E): ChannelResult<E> =
            ChannelResult(value)

        /**
         * The cause may be null; exceptionOrNull then returns null for this closed result.
         */
        public fun <E> closed(cause: Throwable?): ChannelResult<E> =
            ChannelResult(Closed(cause))
    }

    /**
     * Returns `true` if this instance represents a [closed][Closed] channel result.
     */
    public val isClosed: Boolean get() = holder is Closed

    /**
     * Returns the encapsulated value, or throws [IllegalStateException] if it represents
     * [closed][isClosed] result.
     */
    @Suppress("UNCHECKED_CAST")
    public fun getOrThrow(): T = if (holder is Closed) error("Channel was closed") else holder as T

    /**
     * Returns the encapsulated value, or `null` if it represents [closed][isClosed] result.
     */
    @Suppress("UNCHECKED_CAST")
    public fun getOrNull(): T? = if (holder is Closed) null else holder as T

    /**
     * Returns the encapsulated close cause if this instance represents [closed][isClosed] result,
     * otherwise returns `null`.
     */
    public fun exceptionOrNull(): Throwable? =
        if (holder is Closed) holder.cause else null

    /**
     * Returns a string `Value(v)` if this instance holds a value, where `v` is a string
     * representation of the value, or a string `Closed(x)` if it represents [closed][isClosed]
     * result where `x` is a string representation of its exception.
     */
    public override fun toString(): String =
        when (holder) {
            is Closed -> holder.toString() // "Closed(...)"
            else -> "Value($holder)"
        }

    /**
     * Two Closed markers are equal when their causes are equal, so closed results compare by
     * cause.
     */
    @PublishedApi
    internal class Closed(@JvmField public val cause: Throwable?) {
        override fun equals(other: Any?): Boolean = other is Closed && cause == other.cause
        /**
         * A null cause hashes to 0 through Kotlin's nullable hashCode.
         */
        override fun hashCode(): Int = cause.hashCode()
        override fun toString(): String = "Closed($cause)"
    }
}
