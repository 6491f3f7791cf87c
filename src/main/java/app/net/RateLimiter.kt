package app.net

object RateLimiter {
    var lastTick: Long = 0

    @JvmField
    var interval = 1000

    // Every call records its time; true only if the previous call was at least `interval` ms ago.
    fun shouldTick(): Boolean {
        val now = System.currentTimeMillis()
        val result = now - lastTick >= interval
        // Updated on every call, so calls spaced under interval never tick.
        lastTick = now
        return result
    }
}
