package app.net

/**
 * Subclasses choose where the time comes from; callers only see timestamp().
 */
internal abstract class TimeSource {
    /**
     * Returns the current time.
     */
    abstract fun timestamp(): Long
}
