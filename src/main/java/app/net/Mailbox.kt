package app.net

/**
 * The mailbox receiver interface.
 */
interface Mailbox<in E> {
    /**
     * send and close each take a token; receive never returns null.
     */
    fun send(element: E, token: Any?): Any?

    fun receive(): Any

    fun close(token: Any)
}
