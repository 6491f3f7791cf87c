/*
 * Room data-access interface for the local Group table, keyed by group_id. Reads come either as
 * blocking calls or as LiveData that Room refreshes whenever the table changes. Writes are REPLACE
 * inserts, one-column updates and a delete.
 */
package app.net

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.umbrella.im.db.table.Group

@Dao
interface GroupDao {
    @Query("SELECT * FROM `Group` WHERE group_id = :groupId")
    fun queryGroupById(groupId: String): Group?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGroup(group: Group)

    /**
     * REPLACE deletes a conflicting row and inserts the new one, so fields left unset on the
     * object are overwritten, not merged.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGroups(list:MutableList<Group>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGroupArray(vararg group: Group)

    /**
     * Returns only rows with is_active_group = '1' and group_del = '0', sorted by group_pin_yin
     * ascending.
     */
    @Query("SELECT * FROM `Group` WHERE is_active_group = '1' AND group_del='0' ORDER BY group_pin_yin ASC")
    fun queryActiveGroups(): List<Group>

    /**
     * Uses the same filter and order as queryActiveGroups, and is re-emitted on every change to
     * the Group table while observed.
     */
    @Query("SELECT * FROM `Group` WHERE is_active_group = '1' AND group_del='0' ORDER BY group_pin_yin ASC")
    fun observeActiveGroups(): LiveData<List<Group>>

    /**
     * Substring match: key "ab" finds "cab" and "abc". An empty key matches every non-null
     * group_name, and % or _ inside key act as wildcards.
     */
    @Query("SELECT * FROM `Group` WHERE group_name LIKE '%'||:key ||'%'")
    fun searchGroups(key: String): List<Group>


    @Query("SELECT COUNT(group_id) FROM `Group` WHERE group_name LIKE '%'||:key ||'%'")
    fun countGroupsByName(key: String): Int

    @Query("SELECT * FROM `Group` WHERE group_name LIKE '%'||:key ||'%'")
    fun observeGroupsByName(key: String): LiveData<MutableList<Group>>

    /**
     * LIMIT 0, count means offset 0 and at most count rows, so count 5 yields at most five
     * matches; a negative count sets no limit.
     */
    @Query("SELECT * FROM `Group` WHERE group_name LIKE '%'||:key ||'%' LIMIT 0 ,:count")
    fun searchGroupsLimited(key: String, count: Int): LiveData<MutableList<Group>>

    @Query("SELECT * FROM `Group` WHERE group_id = :groupId")
    fun observeGroupById(groupId: String): LiveData<Group>

    /**
     * Soft removal: the row stays but drops out of the active listings. Returns the number of rows
     * changed, which is 0 for an unknown id.
     */
    @Query("UPDATE `Group` SET is_active_group='0' WHERE group_id=:groupId")
    fun deactivateGroup(groupId: String): Int

    @Query("UPDATE `Group` SET group_name=:name WHERE group_id=:groupId")
    fun updateGroupName(groupId: String, name: String)

    @Query("UPDATE `Group` SET group_mark_name=:markName WHERE  group_id=:groupId")
    fun updateMarkName(groupId: String, markName: String): Int

    /**
     * Here and in updateGroupNotify the value comes before groupId, unlike the other setters.
     */
    @Query("UPDATE `Group` SET group_join_type=:joinType WHERE group_id=:groupId")
    fun updateJoinType(joinType: Int, groupId: String)

    @Query("UPDATE `Group` SET group_head_url=:headUrl WHERE group_id=:groupId")
    fun updateHeadUrl(groupId: String, headUrl: String)

    @Query("UPDATE `Group` SET group_bg_url=:bgurl WHERE group_id=:groupId")
    fun updateBgUrl(groupId: String, bgurl: String): Int

    @Query("UPDATE `Group` SET group_user_role= :role WHERE group_id=:groupId")
    fun updateUserRole(groupId:String,role:Int)

    @Query("UPDATE `Group` SET group_is_top= :topState WHERE group_id=:groupId")
    fun updateTopState(groupId:String,topState:Int)

    @Query("UPDATE `Group` SET show_group_nick_name=:showGroupNickName WHERE group_id=:groupId")
    fun updateShowNickName(groupId:String,showGroupNickName:Int): Int

    /**
     * Matches by the entity's primary key and returns the number of rows updated; an absent row
     * gives 0 and is not inserted.
     */
    @Update
    fun updateGroup(group:Group):Int

    @Query("DELETE FROM `Group` WHERE group_id=:groupId")
    fun deleteGroup(groupId: String):Int

    @Query("UPDATE `Group` SET  group_status=:groupStatus WHERE group_id=:groupId")
    fun updateGroupStatus(groupId: String,groupStatus:Int)

    @Query("UPDATE `Group` SET  group_code_status=:groupCodeStatus WHERE group_id=:groupId")
    fun updateCodeStatus(groupId: String,groupCodeStatus:Int)

    @Query("UPDATE `Group` SET group_receive_tip=:state WHERE group_id=:groupId")
    fun updateGroupNotify(state: Int, groupId: String)

    /** The group passed to ownerId: the current user is no longer its owner. */
    @Query("UPDATE `Group` SET create_user_id=:ownerId, group_user_role=0 WHERE group_id=:groupId")
    fun updateRole(groupId: String, ownerId: String)
}
