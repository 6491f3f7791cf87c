/*
 * Acts as the head node of a circular node list that also serves as an incomplete state, and
 * reports itself as its own head.
 */
package app.net

class LinkedListHead : LinkedListHeadBase(), IncompleteState {
    override val head: LinkedListHead
        get() = this

    override val isEmpty: Boolean get() = true

    /**
     * Builds text such as List{Active}[a, b] by visiting each IncompleteStateNode and putting
     * commas between entries.
     */
    fun describeList(state: String) = buildString {
        append("List{")
        append(state)
        append("}[")
        var first = true
        this@LinkedListHead.forEach<IncompleteStateNode> {
            if (first) first = false else append(", ")
            append(it)
        }
        append("]")
    }

    override fun toString(): String = if (DEBUG) describeList("Active") else super.toString()
}
