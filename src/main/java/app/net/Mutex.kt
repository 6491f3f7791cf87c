package app.net

import kotlinx.coroutines.selects.SelectClause2 as MutexSelectClause

/**
 * Every owner parameter defaults to null, so callers that don't track ownership can omit it.
 * onSelectClause exposes lock to select expressions.
 */
public interface Mutex {

    /**
     * Returns `true` if this mutex is locked.
     */
    public val isLocked: Boolean

    /**
     * Checks if this mutex is [locked][isLocked] by the given [owner].
     */
    public fun holdsLock(owner: Any): Boolean

    /**
     * Tries to lock this mutex, returning `false` if this mutex is already locked.
     */
    public fun tryLock(owner: Any? = null): Boolean

    /**
     * Locks this mutex, suspending caller while the mutex is locked.
     *
     * @param owner Some identifier that denotes the owner of this lock.
     */
    public suspend fun lock(owner: Any? = null)

    /**
     * Unlocks this mutex.
     *
     * @param owner Some identifier that denotes the owner of this lock.
     */
    public fun unlock(owner: Any? = null)

    /**
     * Clause for select expressions of [lock].
     */
    public val onSelectClause: MutexSelectClause<Any?, Mutex>

}
