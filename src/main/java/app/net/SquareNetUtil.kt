/*
 * Offers a JVM-static, parameterless reset() callable from Java; its body is empty.
 */
package app.net

object SquareNetUtil {
    @JvmStatic
    fun reset(){
    }
}
