package app.net

import kotlinx.coroutines.flow.FlowCollector

/**
 * Ignores every value. It holds no state, so one shared instance serves all callers.
 */
object NoOpHandler : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {

        //do nothing

    }

}
