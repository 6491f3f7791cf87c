/*
 * Holds two shared SymbolValue markers, labelled NULL and DONE, as static fields for Java callers.
 */
package app.net

object ConcurrentSymbols {
    @JvmField
    val nullSymbol: SymbolValue = SymbolValue("NULL")
    @JvmField
    val doneSymbol: SymbolValue = SymbolValue("DONE")

    @JvmStatic
    fun resetNullSymbol() {

    }

    @JvmStatic
    fun resetDoneSymbol() {

    }
}
