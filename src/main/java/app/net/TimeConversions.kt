/*
 * Shared constants plus static conversions between nanoseconds and milliseconds. The
 * millis-to-nanos direction clamps its result so it never overflows a Long.
 */
package app.net

internal object TimeConversions {
    const val nanosPerMilli = 1000000L
    const val maxMillisValue: Long = 9223372036854L
    const val maxDuration: Long = 4611686018427387903L

    /**
     * 占位符：已移除的任务
     */
    @JvmStatic
    val removedTask = SymbolValue("REMOVED_TASK")

    /**占位符：已关闭且为空*/
    @JvmStatic
    val closedEmpty: SymbolValue = SymbolValue("CLOSED_EMPTY")
    const val intZero = 0
    const val intOne = 1
    const val intTwo = 2

    @JvmStatic
    fun nanosToMillis(nanosDuration: Long): Long {
        // Integer division truncates toward zero: 1_999_999 ns gives 1 ms, and -1_500_000 ns gives
        // -1 ms.
        return nanosDuration / nanosPerMilli
    }

    @JvmStatic
    fun millisToNanos(millis: Long): Long {
        // Inside the open range the product cannot overflow, so 5 ms gives 5_000_000 ns. Zero or
        // negative input gives 0, and input at or above maxMillisValue saturates to
        // Long.MAX_VALUE.
        return if (0 < millis && millis < maxMillisValue) {
            nanosPerMilli * millis
        } else if (millis <= 0) {
            0L
        } else {
            Long.MAX_VALUE
        }
    }


    @JvmStatic
    fun doNothingA() {
    }

    @JvmStatic
    fun doNothingB() {
    }

}
