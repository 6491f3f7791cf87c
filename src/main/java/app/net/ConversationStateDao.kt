/*
 * Room DAO for the ConversationState table, where a row is found or deleted by its state_target_id
 * and state_target_type pair. Rows can be read as a plain list, as observable LiveData or as a
 * single row. Every insert uses REPLACE, so a row whose key already exists is overwritten.
 */
package app.net

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.db.table.ConversationState

@Dao
interface ConversationStateDao {

    /**
     * Runs synchronously, so Room by default rejects calling it on the main thread.
     */
    @Query("SELECT * FROM ConversationState")
    fun getAll(): List<ConversationState>?

    @Query("SELECT * FROM ConversationState")
    fun observeAll(): LiveData<MutableList<ConversationState>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(states: MutableList<ConversationState>)

    @Query("DELETE FROM ConversationState")
    fun deleteAll()

    /**
     * Returns null when no row matches both the id and the type.
     */
    @Query("SELECT * FROM ConversationState WHERE state_target_id = :targetId AND state_target_type = :targetType")
    fun findByTarget(targetId: String, targetType: MsgTargetTypeEnum): ConversationState?

    @Query("DELETE FROM ConversationState WHERE state_target_id=:targetId AND state_target_type = :targetType")
    fun deleteByTarget(targetId: String, targetType: MsgTargetTypeEnum)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(state: ConversationState?)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertStates(vararg state: ConversationState)
}
