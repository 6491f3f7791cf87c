/*
 * Declares a builder that pairs coroutine select clauses of zero, one or two arguments, or a
 * timeout, with suspend blocks yielding R.
 */
package app.net

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.selects.SelectClause1
import kotlinx.coroutines.selects.SelectClause2
import kotlinx.coroutines.selects.SelectClause0 as JobSequenceHolder

interface SelectBuilder<in R> {
    fun addSelect(clause: JobSequenceHolder, block: suspend () -> R)

    fun <P, Q> addCase(clause: SelectClause2<P, Q>, block: suspend (Q) -> R)
    fun <P, Q> addCaseWith(clause: SelectClause2<P, Q>, param: P, block: suspend (Q) -> R)

    @ExperimentalCoroutinesApi
    fun onTimeout(timeMillis: Long, block: suspend () -> R)

    fun <Q> addFlowCase(clause: SelectClause1<Q>, block: suspend (Q) -> R)

    /**
     * Registers a clause whose parameter accepts null without an argument by forwarding null to
     * addCaseWith.
     */
    operator fun <P, Q> SelectClause2<P?, Q>.invoke(block: suspend (Q) -> R) {
        addCaseWith(this, null, block)
    }
}
