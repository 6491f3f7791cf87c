package app.net

internal abstract class MailboxReceiver<E: Any>() : AbstractOperation(), Mailbox<E> {
    abstract fun completeResumeSend(closed: Closed<*>)
    /**
     * Every receive returns the START_EMPTY_READER marker.
     */
    override fun receive(): Any = START_EMPTY_READER
}
