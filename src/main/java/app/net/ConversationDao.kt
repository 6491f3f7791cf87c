/*
 * Room DAO over the Conversation table, where a conversation is identified by the pair of
 * target_id and target_type. The list queries return only rows whose is_active_conversation is
 * '1'. deactivateConversation hides a row from those queries, while the delete methods remove rows
 * outright. The sorted queries join ConversationState to put pinned conversations first.
 */
package app.net

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.db.table.ConversationIn
import com.umbrella.im.db.table.ConversationOut
import io.reactivex.Single

@Dao
interface ConversationDao {
    /**
     * Returns only active rows. Inactive conversations stay in the table but are not listed.
     */
    @Query("SELECT * FROM Conversation WHERE is_active_conversation = '1'")
    fun getAll():List<ConversationIn>?

    @Query("SELECT * FROM Conversation WHERE is_active_conversation = '1'")
    fun getActiveConversations(): LiveData<List<ConversationIn>>


    /**
     * The LEFT JOIN keeps conversations that have no pinned state, with null state columns. ifnull
     * turns their null priority into 999, so they sort after pinned rows. For example, pinned rows
     * with priorities 1 and 2 come first in that order, then unpinned rows newest send_time first.
     * Because top_state = '1' is in the ON clause, an unpinned state row never joins.
     */
    @Query("SELECT *,ConversationState.top_state,ConversationState.top_state_priority,ifnull(ConversationState.top_state_priority,999) as a "+
            "FROM Conversation LEFT JOIN ConversationState  ON ConversationState.top_state = '1' " +
            "AND Conversation.target_id = ConversationState.state_target_id AND Conversation.target_type = ConversationState.state_target_type  " +
            "WHERE is_active_conversation = '1' " +
            "ORDER BY a , ConversationState.top_state DESC , send_time DESC")
    /**
     * Same query as getActiveConversationsWithTop, but it delivers a single result to an RxJava
     * Single instead of observable LiveData.
     */
    fun getActiveConversationsRx(): Single<List<ConversationOut>>

    @Query("SELECT *,ConversationState.top_state,ConversationState.top_state_priority,ifnull(ConversationState.top_state_priority,999) as a "+
            "FROM Conversation LEFT JOIN ConversationState  ON ConversationState.top_state = '1' " +
            "AND Conversation.target_id = ConversationState.state_target_id AND Conversation.target_type = ConversationState.state_target_type  " +
            "WHERE is_active_conversation = '1' " +
            "ORDER BY a , ConversationState.top_state DESC , send_time DESC")
    fun getActiveConversationsWithTop(): LiveData<List<ConversationOut>>

    /**
     * Returns null when no row matches the pair. The active flag is not checked, so deactivated
     * rows are found too.
     */
    @Query("SELECT * FROM Conversation WHERE target_id = :targetId AND target_type = :targetType")
    fun getConversation(targetId: String, targetType: MsgTargetTypeEnum): ConversationIn?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertConversations(conversations: List<ConversationIn>)

    /**
     * REPLACE overwrites the whole existing row whose key conflicts, so any columns not set on the
     * new object are lost.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSingleConversation(conversation: ConversationIn?)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertConversation(vararg conversations: ConversationIn)

    @Query("UPDATE Conversation SET target_name=:targetName WHERE target_id=:targetId AND target_type=:targetType")
    fun updateTargetName(targetId: String, targetType: MsgTargetTypeEnum, targetName: String)

    @Query("UPDATE Conversation SET unread_count= :unReadNum WHERE target_id=:targetId AND target_type = :targetType")
    fun updateUnreadCount(targetId: String, targetType: MsgTargetTypeEnum, unReadNum: Int)


    /**
     * Writes Conversation.top_state, while the sorted queries order by
     * ConversationState.top_state.
     */
    @Query("UPDATE Conversation SET top_state= :topState WHERE target_id=:targetId AND target_type = :targetType")
    fun updateTopState(targetId: String, targetType: MsgTargetTypeEnum, topState: Int)

    @Query("UPDATE Conversation SET is_disturb= :isDisturb WHERE target_id=:targetId AND target_type = :targetType")
    fun updateDoNotDisturb(targetId: String, targetType: MsgTargetTypeEnum, isDisturb: Boolean)

    /**
     * Rows are matched by primary key. The result is the number of rows removed.
     */
    @Delete
    fun deleteConversations(conversations: List<ConversationIn>): Int

    /**
     * Returns the number of rows removed, or 0 when nothing matched.
     */
    @Query("DELETE FROM Conversation WHERE target_id=:targetId AND target_type = :targetType")
    fun deleteConversation(targetId: String, targetType: MsgTargetTypeEnum): Int

    @Query("delete from Conversation")
    fun deleteAll(): Int

    /**
     * Soft removal: the row and its data stay, but it drops out of every active query. Returns the
     * number of rows updated.
     */
    @Query("UPDATE Conversation SET is_active_conversation='0' WHERE target_id=:targetId AND target_type = :targetType")
    fun deactivateConversation(targetId: String, targetType: MsgTargetTypeEnum): Int
}
