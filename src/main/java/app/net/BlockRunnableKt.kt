/*
 * Adapts a Kotlin lambda into a java.lang.Runnable that calls it on each run.
 */
package app.net

fun Runnable(block: () -> Unit): Runnable = object : Runnable {
    override fun run() {
        block()
    }
}
