/*
 * TimeSource whose timestamps come from System.nanoTime, which is useful only for measuring
 * differences.
 */
package app.net

internal object SystemNanoClock : TimeSource() {
    override fun timestamp(): Long {
        return System.nanoTime()
    }
}
