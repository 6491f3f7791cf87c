package app.net

class EmptyState(override val isActive: Boolean) : IncompleteState {
    /**
     * This state has no handler list yet, so list is always null.
     */
    override val list: NodeList? get() = null
    override fun toString(): String = "Empty{${if (isActive) "Active" else "New"}}"
}
