/*
 * Room generates the code for this DAO over the ATInfo table. Rows for a chat are picked by
 * at_group_id together with at_target_type, and group results are ordered by at_message_time,
 * newest first. The LiveData queries hand back observable results, while the others return their
 * rows directly.
 */
package app.net

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.db.table.ATInfo

@Dao
interface AtInfoDao {

    /**
     * Returns every row, with no ordering requested.
     */
    @Query("SELECT * FROM ATInfo")
    fun getAll(): List<ATInfo>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(passport: ATInfo)

    /**
     * With REPLACE, a row whose key clashes is deleted and the new one inserted, so inserting an
     * existing message's row again updates it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg passport: ATInfo)

    /**
     * Unlike getAll, this returns a LiveData that Room refreshes whenever the table changes.
     */
    @Query("SELECT * FROM ATInfo")
    fun queryAllLiveData(): LiveData<List<ATInfo>>

    /**
     * Newest first; targetType defaults to GROUP, so other target types must be passed explicitly.
     */
    @Query("SELECT * FROM ATInfo WHERE at_group_id = :groupId AND at_target_type = :targetType ORDER BY at_message_time DESC")
    fun queryByGroup(groupId: String, targetType: MsgTargetTypeEnum = MsgTargetTypeEnum.GROUP): List<ATInfo>

    /**
     * Room re-emits this LiveData whenever the ATInfo table changes.
     */
    @Query("SELECT * FROM ATInfo WHERE at_group_id = :groupId AND at_target_type = :targetType ORDER BY at_message_time DESC")
    fun queryLiveDataByGroup(groupId: String, targetType: MsgTargetTypeEnum = MsgTargetTypeEnum.GROUP): LiveData<List<ATInfo>>

    /**
     * Removes exactly the rows that queryByGroup returns for the same group and type.
     */
    @Query("DELETE FROM ATInfo WHERE at_group_id = :groupId AND at_target_type = :targetType")
    fun deleteByGroup(groupId: String, targetType: MsgTargetTypeEnum = MsgTargetTypeEnum.GROUP)

    /**
     * Uses the same filter as queryByGroup and deleteByGroup.
     */
    @Query("SELECT count(*) FROM ATInfo WHERE at_group_id = :groupId AND at_target_type = :targetType")
    fun countByGroup(groupId: String, targetType: MsgTargetTypeEnum = MsgTargetTypeEnum.GROUP): Long

    /**
     * Returns how many rows were removed.
     */
    @Query("DELETE FROM ATInfo WHERE at_message_id in (:msgIds)")
    fun deleteByMessageIds(msgIds: List<String>): Int
}
