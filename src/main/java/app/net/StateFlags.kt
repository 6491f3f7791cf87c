/*
 * Three integer state constants, numbered zero through two.
 */
package app.net

object StateFlags {
    const val STATE_ZERO = 0

    const val STATE_ONE = 1

    const val STATE_TWO = 2
}
