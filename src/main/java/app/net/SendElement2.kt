package app.net

/**
 * Represents sender for a specific element.
 */
abstract class SendElement2 : AbstractAtomicDesc() {
    abstract val pollResult: Any?

    abstract fun tryResumeSend(otherOp: Any?): Any?

    abstract fun completeResumeSend(token: Any)

    abstract fun resumeSendClosed(closed: Closed<*>)
}
