/*
 * Holds one callback with a no-argument run method that returns nothing.
 */
package app.net

interface Callback5 {

    fun run()
}
