/*
 * A named marker that prints its symbol; nullIfSelf maps this exact instance to null.
 */
package app.net

class SymbolValue(
    val symbol: String,
) {
    override fun toString(): String = symbol
    fun <T> nullIfSelf(other: Any?): T = if (other === this) null as T else other as T
}
