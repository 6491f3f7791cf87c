/*
 * Room DAO for the GroupTransInfo table: inserts replace rows whose keys conflict, reads return
 * the whole table either once or as observed LiveData, and deleteAll empties it.
 */
package app.net

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.umbrella.im.db.table.GroupTransInfo

/**
 * @Description 数据底层操作方法
 */
@Dao
interface GroupTransInfoDao {
    /**
     * 插入多条数据
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg dictInfos: GroupTransInfo)

    /**
     * 插入一条数据
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(dictInfo: GroupTransInfo)

    /**
     * 获取全部表数据
     */
    @Query("SELECT * FROM GroupTransInfo")
    fun getAll(): MutableList<GroupTransInfo>?

    @Query("SELECT * FROM GroupTransInfo")
    fun getAllLive(): LiveData<MutableList<GroupTransInfo>>


    /**
     * Removes every row; observers of getAllLive then receive an empty list.
     */
    @Query("DELETE FROM GroupTransInfo")
    fun deleteAll()


}
