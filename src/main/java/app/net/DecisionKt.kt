/*
 * Defines NO_DECISION, a SymbolValue built once, and a function that returns that same instance.
 */
package app.net

@JvmField
val NO_DECISION: Any = SymbolValue("NO_DECISION")

fun getNoDecision(): Any = NO_DECISION

