package app.net

class RemoveOnCancel(val node: AbstractOperation) : AbstractRemoteModel() {
    /**
     * The node is unlinked for any throwable, including null.
     */
    override fun handleThrowable(e: Throwable?) {
        node.remove()
    }
    override fun toString(): String = "RemoveOnCancel[$node]"
}
