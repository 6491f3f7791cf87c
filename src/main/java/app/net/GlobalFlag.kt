/*
 * A process-wide mutable switch that is off by default and has no synchronization.
 */
package app.net

object GlobalFlag {
    var enabled: Boolean = false
}
