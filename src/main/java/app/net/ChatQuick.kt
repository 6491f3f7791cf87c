/*
 * Immutable quick-chat entry holding an icon resource id, an optional action code and a name.
 */
package app.net

data class ChatQuick(
    val iconRes: Int,
    val action: Int? = 0,
    val name: String
)
