/*
 * A functional interface, so a Kotlin lambda can serve as the listener.
 */
package app.net

/** A switch of a list row changed: the row's position and the switch's new state. */
fun interface IntBooleanListener {
    fun onValueChanged(position: Int, value: Boolean)
}
