package app.net

/**
 * Ignores every source. It holds no state, so one shared instance serves all callers.
 */
object NoOpHandler : SuspendHandler {

    override suspend fun handle(source: HandlerSource<*>) {

        //do nothing

    }

}
