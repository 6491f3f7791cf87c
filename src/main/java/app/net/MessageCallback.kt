/*
 * Declares start and stop notifications that take no arguments.
 */
package app.net

interface MessageCallback {

    fun onStart()

    fun onStop()

}
