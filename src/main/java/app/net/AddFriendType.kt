/*
 * Plain value pairing an icon resource id with a display name.
 */
package app.net

data class AddFriendType(val resIcon: Int, val name: String)
