/*
 * Stores and reads rows of an SQLite table named Group through Room, mapping each row to and from
 * a Group object with 39 columns. Whole-object writes use an insertion adapter (insert or replace)
 * and an update adapter matched on group_L_id. The per-field updates and the delete use reusable
 * shared statements matched on group_id, each run in its own transaction and released in a finally
 * block. Reads either run once on the calling thread or return LiveData that re-runs the query on
 * Room's query executor whenever the Group table is invalidated. A small execute helper compiles
 * one-off UPDATE statements for the last two setters.
 */
package app.net;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.umbrella.im.db.table.Group;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The adapter fields are declared with raw types, so calls such as insert(group) on them are
 * unchecked; this annotation silences those warnings for the whole class.
 */
@SuppressWarnings("unchecked")
public final class GroupDaoImpl implements GroupDao {
  /**
   * Database that every adapter and statement below is bound to. Its beginTransaction,
   * setTransactionSuccessful and endTransaction calls bracket each write, and its query executor
   * runs the LiveData queries.
   */
  public final RoomDatabase __db;

  /**
   * Writes whole Group objects with INSERT OR REPLACE. It is used by insertGroup, insertGroups and
   * insertGroupArray, each of which supplies the surrounding transaction.
   */
  public final EntityInsertionAdapter __insertionAdapterOfGroup;

  /**
   * Writes whole Group objects with UPDATE OR ABORT, matched on group_L_id. Only updateGroup uses
   * it, and its handle call reports how many rows changed.
   */
  public final EntityDeletionOrUpdateAdapter __updateAdapterOfGroup;

  /**
   * Reusable DELETE matched on group_id. deleteGroup acquires and releases it around each call, so
   * one compiled statement can serve repeated deletes.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByIdStatement;

  /**
   * Reusable UPDATE that sets is_active_group to '0' for one group_id. deactivateGroup uses it,
   * and it takes a single bound argument.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeactivateStatement;

  /**
   * Reusable UPDATE of group_join_type. Parameter 1 is the new value and parameter 2 the group_id,
   * the order updateJoinType binds them in.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateJoinTypeStatement;

  /**
   * Reusable UPDATE of group_head_url for one group_id. updateHeadUrl binds the URL first, even
   * though the method takes the group id first.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateHeadUrlStatement;

  /**
   * Reusable UPDATE of group_name matched on group_id; updateGroupName uses it.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateNameStatement;

  /**
   * Reusable UPDATE of group_bg_url matched on group_id. It backs updateBgUrl, the only per-field
   * URL update that returns its row count.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateBgUrlStatement;

  /**
   * Reusable UPDATE of group_code_status matched on group_id; updateCodeStatus uses it.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateCodeStatusStatement;

  /**
   * Reusable UPDATE of group_status matched on group_id; updateGroupStatus uses it.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateStatusStatement;

  /**
   * Reusable UPDATE of group_mark_name matched on group_id. It backs updateMarkName, which returns
   * the number of rows it changed.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateMarkNameStatement;

  /**
   * Reusable UPDATE of show_group_nick_name matched on group_id. It backs updateShowNickName,
   * which returns the row count.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateShowNickNameStatement;

  /**
   * Reusable UPDATE of group_is_top matched on group_id; updateTopState uses it.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateTopStateStatement;

  /**
   * Reusable UPDATE of group_user_role matched on group_id, used by updateUserRole. updateRole
   * writes the same column through execute instead of this statement.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateUserRoleStatement;

  /**
   * Creates every adapter and shared statement up front against the given database. Each one only
   * supplies its SQL through createQuery, plus binding logic for the adapters, so no SQL runs
   * here. All fields are final, so the set of statements is fixed for the lifetime of this object.
   */
  public GroupDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter whose bind fills all 39 placeholders of the INSERT in the exact column
    // order of createQuery. Adding a column to the SQL without a matching bind position, or the
    // reverse, would shift every later value into the wrong column.
    this.__insertionAdapterOfGroup = new EntityInsertionAdapter<Group>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing one on a unique or primary-key
        // constraint deletes the old row and inserts this one. Inserting a group that already
        // exists therefore overwrites every column instead of failing. There are 39 columns and 39
        // question marks.
        return "INSERT OR REPLACE INTO `Group`(`group_L_id`,`group_id`,`create_user_id`,`group_name`,`group_head_url`,`group_user_role`,`group_screenshotSwitch`,`group_bg_url`,`group_is_top`,`group_join_type`,`group_expire`,`silence_state`,`group_status`,`group_need_auth`,`group_code_status`,`group_viewRedPacketMessageSwitch`,`group_level`,`group_describe`,`group_mark_name`,`group_receive_tip`,`show_group_nick_name`,`group_create_time`,`group_first_upper_case`,`group_pin_yin`,`is_active_group`,`group_del`,`group_expand`,`group_cache_time`,`group_cache_state`,`group_merber_protect`,`group_settingamount`,`group_is_showrandomredpacket`,`group_viewRedPacketAmount`,`group_viewUnaccalimedRedPacket`,`group_luckyRedPacketSwitch`,`group_sendExclusiveAlipayRedpacket`,`group_groupCustomerServiceSwitch`,`group_groupNumberSwitch`,`group_adminOpenSrp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final Group value) {
        // group_L_id goes first. A null id is written as NULL rather than skipped, so the
        // statement always takes exactly 39 arguments.
        if (value.getL_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getL_id());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(2);
        } else {
          // Strings go through bindString. group_id here is the key that every per-field update
          // and deleteGroup later match on.
          stmt.bindString(2, value.getGroupId());
        }
        if (value.getCreateUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCreateUserId());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGroupName());
        }
        if (value.getHeadUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHeadUrl());
        }
        // Role and screenshot switch are primitive ints, so no null branch is needed; the int
        // widens to long for bindLong.
        stmt.bindLong(6, value.getGroupUserRole());
        stmt.bindLong(7, value.getGroupScreenshotSwitch());
        if (value.getBgurl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBgurl());
        }
        // Top state and join type are also primitive. They land in group_is_top and
        // group_join_type, the columns that updateTopState and updateJoinType later rewrite one at
        // a time.
        stmt.bindLong(9, value.getTopState());
        stmt.bindLong(10, value.getJoinType());
        if (value.getExpire() == null) {
          stmt.bindNull(11);
        } else {
          // group_expire is stored as text exactly as the getter returns it; nothing here parses
          // or formats it.
          stmt.bindString(11, value.getExpire());
        }
        // Positions 12 to 17 are primitive int columns bound unconditionally, in the same order as
        // the column list, from silence_state through group_level.
        stmt.bindLong(12, value.getSilenceState());
        stmt.bindLong(13, value.getStatus());
        stmt.bindLong(14, value.getNeedAuth());
        stmt.bindLong(15, value.getGroupCodeStatus());
        stmt.bindLong(16, value.getViewRedPacketMessageSwitch());
        stmt.bindLong(17, value.getLevel());
        if (value.getDescribe() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getDescribe());
        }
        if (value.getMarkName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMarkName());
        }
        // The receive-tip and show-nick-name values are primitive. group_receive_tip is also the
        // column that updateGroupNotify writes through execute.
        stmt.bindLong(20, value.getReceiveTip());
        stmt.bindLong(21, value.getShowGroupNickName());
        if (value.getGroupCreateTime() == null) {
          stmt.bindNull(22);
        } else {
          // The creation time is kept as a string, not a number, so any comparison on it in SQL
          // would be textual.
          stmt.bindString(22, value.getGroupCreateTime());
        }
        // The Character is unboxed to a char and widened to long, so the column stores the
        // character's numeric code: 'A' is stored as 65. The readers below turn it back with a
        // (char) cast.
        if (value.getFirstUpperCase() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getFirstUpperCase());
        }
        if (value.getPinYin() == null) {
          stmt.bindNull(24);
        } else {
          // group_pin_yin is the column that observeActiveGroups and queryActiveGroups sort on.
          stmt.bindString(24, value.getPinYin());
        }
        final int _tmp;
        // SQLite has no boolean type, so true becomes 1 and false becomes 0. Readers treat any
        // nonzero value as true, and deactivateGroup writes '0' directly.
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(25, _tmp);
        // group_del is a primitive int; the active-group queries only return rows where it equals
        // '0'.
        stmt.bindLong(26, value.getDel());
        if (value.getExpand() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getExpand());
        }
        if (value.getCacheTime() == null) {
          stmt.bindNull(28);
        } else {
          // The nullable Integer cache time is bound as a long when present. Positions 28 to 32
          // all follow this null-or-long pattern.
          stmt.bindLong(28, value.getCacheTime());
        }
        if (value.getCacheState() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getCacheState());
        }
        if (value.getMerberProtect() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getMerberProtect());
        }
        if (value.getGroupSettingAmount() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getGroupSettingAmount());
        }
        if (value.getShowRandomRedpacket() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getShowRandomRedpacket());
        }
        if (value.getViewRedPacketAmount() == null) {
          stmt.bindNull(33);
        } else {
          // Position 33 holds group_viewRedPacketAmount as text, unlike the numeric values around
          // it.
          stmt.bindString(33, value.getViewRedPacketAmount());
        }
        // Positions 34 to 39 are primitive int switches bound without null checks.
        stmt.bindLong(34, value.getViewUnaccalimedRedPacket());
        stmt.bindLong(35, value.getLuckyRedPacketSwitch());
        stmt.bindLong(36, value.getSendExclusiveAlipayRedpacket());
        stmt.bindLong(37, value.getGroupCustomerServiceSwitch());
        stmt.bindLong(38, value.getGroupNumberSwitch());
        // Position 39 is the last placeholder. The INSERT here, the UPDATE below and every cursor
        // reader list the same 39 columns, so a schema change has to touch all of them together.
        stmt.bindLong(39, value.getAdminOpenSrp());
      }
    };
    // Update adapter matched on group_L_id. It rewrites every column of the row with that id from
    // whatever the object holds, including NULLs, so a Group with only some fields filled in
    // overwrites the rest.
    this.__updateAdapterOfGroup = new EntityDeletionOrUpdateAdapter<Group>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a constraint violation stop this statement and throw, undoing only its
        // own changes. The 40th placeholder is the WHERE value, so the SET list and the key use
        // separate bindings.
        return "UPDATE OR ABORT `Group` SET `group_L_id` = ?,`group_id` = ?,`create_user_id` = ?,`group_name` = ?,`group_head_url` = ?,`group_user_role` = ?,`group_screenshotSwitch` = ?,`group_bg_url` = ?,`group_is_top` = ?,`group_join_type` = ?,`group_expire` = ?,`silence_state` = ?,`group_status` = ?,`group_need_auth` = ?,`group_code_status` = ?,`group_viewRedPacketMessageSwitch` = ?,`group_level` = ?,`group_describe` = ?,`group_mark_name` = ?,`group_receive_tip` = ?,`show_group_nick_name` = ?,`group_create_time` = ?,`group_first_upper_case` = ?,`group_pin_yin` = ?,`is_active_group` = ?,`group_del` = ?,`group_expand` = ?,`group_cache_time` = ?,`group_cache_state` = ?,`group_merber_protect` = ?,`group_settingamount` = ?,`group_is_showrandomredpacket` = ?,`group_viewRedPacketAmount` = ?,`group_viewUnaccalimedRedPacket` = ?,`group_luckyRedPacketSwitch` = ?,`group_sendExclusiveAlipayRedpacket` = ?,`group_groupCustomerServiceSwitch` = ?,`group_groupNumberSwitch` = ?,`group_adminOpenSrp` = ? WHERE `group_L_id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final Group value) {
        if (value.getL_id() == null) {
          stmt.bindNull(1);
        } else {
          // Position 1 also sets group_L_id itself. Binding the same id here and at position 40
          // leaves the key unchanged.
          stmt.bindLong(1, value.getL_id());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupId());
        }
        if (value.getCreateUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCreateUserId());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGroupName());
        }
        if (value.getHeadUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHeadUrl());
        }
        stmt.bindLong(6, value.getGroupUserRole());
        stmt.bindLong(7, value.getGroupScreenshotSwitch());
        if (value.getBgurl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBgurl());
        }
        // Same primitive bindings as the insert: group_is_top at 9 and group_join_type at 10.
        stmt.bindLong(9, value.getTopState());
        stmt.bindLong(10, value.getJoinType());
        if (value.getExpire() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getExpire());
        }
        stmt.bindLong(12, value.getSilenceState());
        stmt.bindLong(13, value.getStatus());
        stmt.bindLong(14, value.getNeedAuth());
        stmt.bindLong(15, value.getGroupCodeStatus());
        stmt.bindLong(16, value.getViewRedPacketMessageSwitch());
        stmt.bindLong(17, value.getLevel());
        if (value.getDescribe() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getDescribe());
        }
        if (value.getMarkName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMarkName());
        }
        stmt.bindLong(20, value.getReceiveTip());
        stmt.bindLong(21, value.getShowGroupNickName());
        if (value.getGroupCreateTime() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getGroupCreateTime());
        }
        if (value.getFirstUpperCase() == null) {
          stmt.bindNull(23);
        } else {
          // Same char-to-number conversion as the insert, so a round trip through update keeps 'A'
          // stored as 65.
          stmt.bindLong(23, value.getFirstUpperCase());
        }
        if (value.getPinYin() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getPinYin());
        }
        final int _tmp;
        // The boolean is flattened to 1 or 0, as in the insert.
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(25, _tmp);
        stmt.bindLong(26, value.getDel());
        if (value.getExpand() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getExpand());
        }
        if (value.getCacheTime() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getCacheTime());
        }
        if (value.getCacheState() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getCacheState());
        }
        if (value.getMerberProtect() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getMerberProtect());
        }
        if (value.getGroupSettingAmount() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getGroupSettingAmount());
        }
        if (value.getShowRandomRedpacket() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getShowRandomRedpacket());
        }
        if (value.getViewRedPacketAmount() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getViewRedPacketAmount());
        }
        stmt.bindLong(34, value.getViewUnaccalimedRedPacket());
        stmt.bindLong(35, value.getLuckyRedPacketSwitch());
        stmt.bindLong(36, value.getSendExclusiveAlipayRedpacket());
        stmt.bindLong(37, value.getGroupCustomerServiceSwitch());
        stmt.bindLong(38, value.getGroupNumberSwitch());
        // This is the last SET value; the WHERE key follows at position 40.
        stmt.bindLong(39, value.getAdminOpenSrp());
        // When the id is null the WHERE becomes group_L_id = NULL, which SQL never treats as true.
        // No row is touched, and handle reports 0.
        if (value.getL_id() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindLong(40, value.getL_id());
        }
      }
    };
    // The delete is matched on group_id, not on group_L_id, so every row carrying that group_id
    // goes, whatever its local id.
    this.__preparedStmtOfDeleteByIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM `Group` WHERE group_id=?";
        return _query;
      }
    };
    // Deactivation changes only is_active_group and leaves the row in place, unlike deleteGroup.
    this.__preparedStmtOfDeactivateStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Writes the text '0'. The cursor readers call getInt on this column and compare it with
        // 0, so the group reads back as inactive, and the is_active_group = '1' filters drop it.
        final String _query = "UPDATE `Group` SET is_active_group='0' WHERE group_id=?";
        return _query;
      }
    };
    // Join-type update; the value comes first and the group_id second, the order updateJoinType
    // binds them in.
    this.__preparedStmtOfUpdateJoinTypeStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE `Group` SET group_join_type=? WHERE group_id=?";
        return _query;
      }
    };
    // Head-URL update; binding NULL clears the stored URL.
    this.__preparedStmtOfUpdateHeadUrlStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE `Group` SET group_head_url=? WHERE group_id=?";
        return _query;
      }
    };
    // Name update; the new name is what the LIKE searches below match against.
    this.__preparedStmtOfUpdateNameStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE `Group` SET group_name=? WHERE group_id=?";
        return _query;
      }
    };
    // Background-URL update matched on group_id.
    this.__preparedStmtOfUpdateBgUrlStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE `Group` SET group_bg_url=? WHERE group_id=?";
        return _query;
      }
    };
    // Code-status update. The doubled space after SET does not change how SQLite reads the
    // statement.
    this.__preparedStmtOfUpdateCodeStatusStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE `Group` SET  group_code_status=? WHERE group_id=?";
        return _query;
      }
    };
    // Status update that writes group_status for one group_id.
    this.__preparedStmtOfUpdateStatusStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE `Group` SET  group_status=? WHERE group_id=?";
        return _query;
      }
    };
    // Mark-name update; a NULL argument clears the stored mark name.
    this.__preparedStmtOfUpdateMarkNameStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE `Group` SET group_mark_name=? WHERE  group_id=?";
        return _query;
      }
    };
    // Show-nick-name update that writes show_group_nick_name.
    this.__preparedStmtOfUpdateShowNickNameStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE `Group` SET show_group_nick_name=? WHERE group_id=?";
        return _query;
      }
    };
    // Top-state update that writes group_is_top, the same column the insert fills from
    // getTopState.
    this.__preparedStmtOfUpdateTopStateStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE `Group` SET group_is_top= ? WHERE group_id=?";
        return _query;
      }
    };
    // Role update that writes group_user_role from a bound value, unlike updateRole, which
    // hard-codes 0.
    this.__preparedStmtOfUpdateUserRoleStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE `Group` SET group_user_role= ? WHERE group_id=?";
        return _query;
      }
    };
  }

  /**
   * Inserts one group inside its own transaction. If insert throws, setTransactionSuccessful is
   * skipped and endTransaction rolls the write back, while the exception still reaches the caller.
   * If a transaction is already open on this thread, this one nests inside it and the outer
   * transaction decides whether the change is kept.
   */
  @Override
  public void insertGroup(final Group group) {
    __db.beginTransaction();
    try {
      // insert binds the object through bind above and executes the INSERT OR REPLACE. A row that
      // clashes on a unique key is replaced, not duplicated.
      __insertionAdapterOfGroup.insert(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list in one transaction. The adapter loops over the elements, and if any one
   * throws, every row written before it in this call is rolled back too. An empty list commits an
   * empty transaction.
   */
  @Override
  public void insertGroups(final List<Group> groups) {
    __db.beginTransaction();
    try {
      // The list overload reuses one compiled statement for every element and rebinds it each
      // time.
      __insertionAdapterOfGroup.insert(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Varargs form of insertGroups, with the same all-or-nothing transaction. Calling it with no
   * arguments passes an empty array and writes nothing.
   */
  @Override
  public void insertGroupArray(final Group... groups) {
    __db.beginTransaction();
    try {
      // The array overload walks the elements in order. If one call contains two groups with the
      // same key, the later element wins under OR REPLACE.
      __insertionAdapterOfGroup.insert(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates one group by its group_L_id inside a transaction and returns the number of rows
   * changed. The result is 1 when a row with that id exists, and 0 when none does or the id is
   * null.
   */
  @Override
  public int updateGroup(final Group group) {
    __db.beginTransaction();
    try {
      // _total starts at 0 and collects the count from handle, so the method returns 0 rather than
      // throwing when nothing matched.
      int _total = 0;
      _total += __updateAdapterOfGroup.handle(group);
      // The transaction is marked successful only after handle returns. An OR ABORT failure throws
      // past this line, and the finally rolls back.
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes by group_id and returns the number of rows removed. The shared statement is acquired
   * before the transaction opens and released in the finally after it closes, so it is always
   * handed back for reuse, even when the delete throws.
   */
  @Override
  public int deleteGroup(final String groupId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIdStatement.acquire();
    __db.beginTransaction();
    try {
      // Position 1 is the only placeholder in the DELETE, so binding it fully replaces any value
      // from an earlier call.
      int _argIndex = 1;
      // A null id binds NULL, and group_id = NULL never matches, so the call deletes nothing and
      // returns 0.
      if (groupId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupId);
      }
      // executeUpdateDelete returns the number of affected rows. If two rows share the group_id,
      // both are deleted and the result is 2.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction runs before release, so the statement is handed back only after the
      // transaction has been committed or rolled back.
      __db.endTransaction();
      __preparedStmtOfDeleteByIdStatement.release(_stmt);
    }
  }

  /**
   * Marks the group inactive rather than deleting it and returns how many rows changed, which is 0
   * when no row has that group_id.
   */
  @Override
  public int deactivateGroup(final String groupId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeactivateStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (groupId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupId);
      }
      // Rows that are already inactive still count, because the UPDATE matches on group_id alone:
      // a group already at '0' yields 1, not 0.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeactivateStatement.release(_stmt);
    }
  }

  /**
   * Sets group_join_type for one group. Unlike most of the per-field setters, the value comes
   * first in the parameter list and the group id second. The row count is discarded.
   */
  @Override
  public void updateJoinType(final int joinType, final String groupId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateJoinTypeStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // joinType fills placeholder 1, the SET value. A primitive int cannot be null, so there is
      // no null branch.
      _stmt.bindLong(_argIndex, joinType);
      // Placeholder 2 is the group_id in the WHERE clause.
      _argIndex = 2;
      if (groupId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupId);
      }
      // The count is ignored, so a call for an unknown group id finishes silently with no change.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateJoinTypeStatement.release(_stmt);
    }
  }

  /**
   * Sets the head URL of one group; a null headUrl stores NULL. The group id is the first
   * parameter but binds to the second placeholder, because the SQL puts SET before WHERE.
   */
  @Override
  public void updateHeadUrl(final String groupId, final String headUrl) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHeadUrlStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (headUrl == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, headUrl);
      }
      _argIndex = 2;
      if (groupId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupId);
      }
      // The commit is marked only if the update did not throw; the changed row count is dropped.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so another caller can acquire the same compiled UPDATE.
      __preparedStmtOfUpdateHeadUrlStatement.release(_stmt);
    }
  }

  /**
   * Renames one group. A null name stores NULL, and a group whose name is NULL no longer matches
   * any LIKE search below, since NULL LIKE anything is never true.
   */
  @Override
  public void updateGroupName(final String groupId, final String name) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNameStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (name == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, name);
      }
      _argIndex = 2;
      if (groupId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNameStatement.release(_stmt);
    }
  }

  /**
   * Sets the background URL and, unlike updateHeadUrl, returns the row count: 1 for one matching
   * group_id, 0 when none matches.
   */
  @Override
  public int updateBgUrl(final String groupId, final String bgurl) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBgUrlStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (bgurl == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, bgurl);
      }
      _argIndex = 2;
      if (groupId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupId);
      }
      // The count from executeUpdateDelete is kept and returned after the commit is marked.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBgUrlStatement.release(_stmt);
    }
  }

  /**
   * Sets group_code_status for one group. The integer is bound first because the SET placeholder
   * comes before the WHERE placeholder in the SQL.
   */
  @Override
  public void updateCodeStatus(final String groupId, final int codeStatus) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCodeStatusStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, codeStatus);
      _argIndex = 2;
      if (groupId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupId);
      }
      // The result is discarded, so callers cannot tell whether the group existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCodeStatusStatement.release(_stmt);
    }
  }

  /**
   * Sets group_status for one group id and returns nothing.
   */
  @Override
  public void updateGroupStatus(final String groupId, final int status) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatusStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // status is primitive and is bound as a long at placeholder 1.
      _stmt.bindLong(_argIndex, status);
      _argIndex = 2;
      if (groupId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatusStatement.release(_stmt);
    }
  }

  /**
   * Sets or clears the mark name of one group and returns how many rows matched the group_id.
   */
  @Override
  public int updateMarkName(final String groupId, final String markname) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMarkNameStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null mark name binds NULL, which clears the stored value rather than leaving it
      // unchanged.
      if (markname == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, markname);
      }
      _argIndex = 2;
      if (groupId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupId);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMarkNameStatement.release(_stmt);
    }
  }

  /**
   * Sets show_group_nick_name for one group and returns the number of matched rows.
   */
  @Override
  public int updateShowNickName(final String groupId, final int showGroupNickName) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateShowNickNameStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, showGroupNickName);
      _argIndex = 2;
      if (groupId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupId);
      }
      // The returned count includes matched rows even when the stored value was already the same.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateShowNickNameStatement.release(_stmt);
    }
  }

  /**
   * Sets group_is_top for one group; no count is returned.
   */
  @Override
  public void updateTopState(final String groupId, final int topState) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTopStateStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, topState);
      _argIndex = 2;
      if (groupId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTopStateStatement.release(_stmt);
    }
  }

  /**
   * Sets group_user_role to the given role for one group. Compare updateRole, which also changes
   * create_user_id and forces the role to 0.
   */
  @Override
  public void updateUserRole(final String groupId, final int role) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserRoleStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, role);
      _argIndex = 2;
      if (groupId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupId);
      }
      // As in the other void setters, an unknown group id simply changes no rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUserRoleStatement.release(_stmt);
    }
  }

  /**
   * Looks up one group by group_id synchronously and returns null when there is no match. The
   * calling thread blocks while SQLite runs the query.
   */
  @Override
  public Group queryGroupById(final String groupId) {
    final String _sql = "SELECT * FROM `Group` WHERE group_id = ?";
    // Takes a pooled query object sized for one argument. It must be released, which the finally
    // block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null groupId binds NULL and matches no row, so the method returns null.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // Runs the SELECT. Everything after this point is inside the try, so the cursor is closed
    // whatever happens while mapping.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws IllegalArgumentException if a column is missing from the result, so a table lacking
      // any of the 39 columns fails here rather than yielding a half-filled object.
      final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("group_L_id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("group_name");
      final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("group_head_url");
      final int _cursorIndexOfGroupUserRole = _cursor.getColumnIndexOrThrow("group_user_role");
      final int _cursorIndexOfGroupScreenshotSwitch = _cursor.getColumnIndexOrThrow("group_screenshotSwitch");
      final int _cursorIndexOfBgurl = _cursor.getColumnIndexOrThrow("group_bg_url");
      final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("group_is_top");
      final int _cursorIndexOfJoinType = _cursor.getColumnIndexOrThrow("group_join_type");
      final int _cursorIndexOfExpire = _cursor.getColumnIndexOrThrow("group_expire");
      final int _cursorIndexOfSilenceState = _cursor.getColumnIndexOrThrow("silence_state");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("group_status");
      final int _cursorIndexOfNeedAuth = _cursor.getColumnIndexOrThrow("group_need_auth");
      final int _cursorIndexOfGroupCodeStatus = _cursor.getColumnIndexOrThrow("group_code_status");
      final int _cursorIndexOfViewRedPacketMessageSwitch = _cursor.getColumnIndexOrThrow("group_viewRedPacketMessageSwitch");
      final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("group_level");
      final int _cursorIndexOfDescribe = _cursor.getColumnIndexOrThrow("group_describe");
      final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("group_mark_name");
      final int _cursorIndexOfReceiveTip = _cursor.getColumnIndexOrThrow("group_receive_tip");
      final int _cursorIndexOfShowGroupNickName = _cursor.getColumnIndexOrThrow("show_group_nick_name");
      final int _cursorIndexOfGroupCreateTime = _cursor.getColumnIndexOrThrow("group_create_time");
      final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("group_first_upper_case");
      final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("group_pin_yin");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("is_active_group");
      final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("group_del");
      final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("group_expand");
      final int _cursorIndexOfCacheTime = _cursor.getColumnIndexOrThrow("group_cache_time");
      final int _cursorIndexOfCacheState = _cursor.getColumnIndexOrThrow("group_cache_state");
      final int _cursorIndexOfMerberProtect = _cursor.getColumnIndexOrThrow("group_merber_protect");
      final int _cursorIndexOfGroupSettingAmount = _cursor.getColumnIndexOrThrow("group_settingamount");
      final int _cursorIndexOfShowRandomRedpacket = _cursor.getColumnIndexOrThrow("group_is_showrandomredpacket");
      final int _cursorIndexOfViewRedPacketAmount = _cursor.getColumnIndexOrThrow("group_viewRedPacketAmount");
      final int _cursorIndexOfViewUnaccalimedRedPacket = _cursor.getColumnIndexOrThrow("group_viewUnaccalimedRedPacket");
      final int _cursorIndexOfLuckyRedPacketSwitch = _cursor.getColumnIndexOrThrow("group_luckyRedPacketSwitch");
      final int _cursorIndexOfSendExclusiveAlipayRedpacket = _cursor.getColumnIndexOrThrow("group_sendExclusiveAlipayRedpacket");
      final int _cursorIndexOfGroupCustomerServiceSwitch = _cursor.getColumnIndexOrThrow("group_groupCustomerServiceSwitch");
      final int _cursorIndexOfGroupNumberSwitch = _cursor.getColumnIndexOrThrow("group_groupNumberSwitch");
      final int _cursorIndexOfAdminOpenSrp = _cursor.getColumnIndexOrThrow("group_adminOpenSrp");
      final Group _result;
      // moveToFirst returns false for an empty result, which leads to null. If several rows share
      // the group_id, only the first row the cursor returns is mapped and the rest are ignored.
      if(_cursor.moveToFirst()) {
        _result = new Group();
        final Long _tmpL_id;
        // group_L_id is read into a nullable Long. isNull is checked first, so a NULL id stays
        // null instead of becoming a number.
        if (_cursor.isNull(_cursorIndexOfLId)) {
          _tmpL_id = null;
        } else {
          _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
        }
        _result.setL_id(_tmpL_id);
        final String _tmpGroupId;
        // String columns need no null check, because getString returns null for a NULL column.
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _result.setGroupId(_tmpGroupId);
        final String _tmpCreateUserId;
        _tmpCreateUserId = _cursor.getString(_cursorIndexOfCreateUserId);
        _result.setCreateUserId(_tmpCreateUserId);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _result.setGroupName(_tmpGroupName);
        final String _tmpHeadUrl;
        _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
        _result.setHeadUrl(_tmpHeadUrl);
        final int _tmpGroupUserRole;
        // Primitive int fields are read with getInt and no isNull check, so a NULL in one of these
        // columns cannot become a Java null.
        _tmpGroupUserRole = _cursor.getInt(_cursorIndexOfGroupUserRole);
        _result.setGroupUserRole(_tmpGroupUserRole);
        final int _tmpGroupScreenshotSwitch;
        _tmpGroupScreenshotSwitch = _cursor.getInt(_cursorIndexOfGroupScreenshotSwitch);
        _result.setGroupScreenshotSwitch(_tmpGroupScreenshotSwitch);
        final String _tmpBgurl;
        _tmpBgurl = _cursor.getString(_cursorIndexOfBgurl);
        _result.setBgurl(_tmpBgurl);
        final int _tmpTopState;
        _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
        _result.setTopState(_tmpTopState);
        final int _tmpJoinType;
        _tmpJoinType = _cursor.getInt(_cursorIndexOfJoinType);
        _result.setJoinType(_tmpJoinType);
        final String _tmpExpire;
        _tmpExpire = _cursor.getString(_cursorIndexOfExpire);
        _result.setExpire(_tmpExpire);
        final int _tmpSilenceState;
        _tmpSilenceState = _cursor.getInt(_cursorIndexOfSilenceState);
        _result.setSilenceState(_tmpSilenceState);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final int _tmpNeedAuth;
        _tmpNeedAuth = _cursor.getInt(_cursorIndexOfNeedAuth);
        _result.setNeedAuth(_tmpNeedAuth);
        final int _tmpGroupCodeStatus;
        _tmpGroupCodeStatus = _cursor.getInt(_cursorIndexOfGroupCodeStatus);
        _result.setGroupCodeStatus(_tmpGroupCodeStatus);
        final int _tmpViewRedPacketMessageSwitch;
        _tmpViewRedPacketMessageSwitch = _cursor.getInt(_cursorIndexOfViewRedPacketMessageSwitch);
        _result.setViewRedPacketMessageSwitch(_tmpViewRedPacketMessageSwitch);
        final int _tmpLevel;
        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
        _result.setLevel(_tmpLevel);
        final String _tmpDescribe;
        _tmpDescribe = _cursor.getString(_cursorIndexOfDescribe);
        _result.setDescribe(_tmpDescribe);
        final String _tmpMarkName;
        _tmpMarkName = _cursor.getString(_cursorIndexOfMarkName);
        _result.setMarkName(_tmpMarkName);
        final int _tmpReceiveTip;
        _tmpReceiveTip = _cursor.getInt(_cursorIndexOfReceiveTip);
        _result.setReceiveTip(_tmpReceiveTip);
        final int _tmpShowGroupNickName;
        _tmpShowGroupNickName = _cursor.getInt(_cursorIndexOfShowGroupNickName);
        _result.setShowGroupNickName(_tmpShowGroupNickName);
        final String _tmpGroupCreateTime;
        _tmpGroupCreateTime = _cursor.getString(_cursorIndexOfGroupCreateTime);
        _result.setGroupCreateTime(_tmpGroupCreateTime);
        final Character _tmpFirstUpperCase;
        // group_first_upper_case was stored as a character code; a NULL column stays null.
        if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
          _tmpFirstUpperCase = null;
        } else {
          // The int is narrowed back to char, so a stored 65 becomes 'A', undoing the widening
          // done when binding.
          _tmpFirstUpperCase = (char) _cursor.getInt(_cursorIndexOfFirstUpperCase);
        }
        _result.setFirstUpperCase(_tmpFirstUpperCase);
        final String _tmpPinYin;
        _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
        _result.setPinYin(_tmpPinYin);
        final boolean _tmpActive;
        final int _tmp;
        // is_active_group is read as an int, and any nonzero value counts as active: 1 gives true,
        // 0 gives false, and 2 would also give true.
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp != 0;
        _result.setActive(_tmpActive);
        final int _tmpDel;
        _tmpDel = _cursor.getInt(_cursorIndexOfDel);
        _result.setDel(_tmpDel);
        final String _tmpExpand;
        _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
        _result.setExpand(_tmpExpand);
        final Integer _tmpCacheTime;
        // Cache time and the next four Integer fields keep NULL as null by testing isNull before
        // calling getInt.
        if (_cursor.isNull(_cursorIndexOfCacheTime)) {
          _tmpCacheTime = null;
        } else {
          _tmpCacheTime = _cursor.getInt(_cursorIndexOfCacheTime);
        }
        _result.setCacheTime(_tmpCacheTime);
        final Integer _tmpCacheState;
        if (_cursor.isNull(_cursorIndexOfCacheState)) {
          _tmpCacheState = null;
        } else {
          _tmpCacheState = _cursor.getInt(_cursorIndexOfCacheState);
        }
        _result.setCacheState(_tmpCacheState);
        final Integer _tmpMerberProtect;
        if (_cursor.isNull(_cursorIndexOfMerberProtect)) {
          _tmpMerberProtect = null;
        } else {
          _tmpMerberProtect = _cursor.getInt(_cursorIndexOfMerberProtect);
        }
        _result.setMerberProtect(_tmpMerberProtect);
        final Integer _tmpGroupSettingAmount;
        if (_cursor.isNull(_cursorIndexOfGroupSettingAmount)) {
          _tmpGroupSettingAmount = null;
        } else {
          _tmpGroupSettingAmount = _cursor.getInt(_cursorIndexOfGroupSettingAmount);
        }
        _result.setGroupSettingAmount(_tmpGroupSettingAmount);
        final Integer _tmpShowRandomRedpacket;
        if (_cursor.isNull(_cursorIndexOfShowRandomRedpacket)) {
          _tmpShowRandomRedpacket = null;
        } else {
          _tmpShowRandomRedpacket = _cursor.getInt(_cursorIndexOfShowRandomRedpacket);
        }
        _result.setShowRandomRedpacket(_tmpShowRandomRedpacket);
        final String _tmpViewRedPacketAmount;
        // group_viewRedPacketAmount is read as a string, the same way it was bound.
        _tmpViewRedPacketAmount = _cursor.getString(_cursorIndexOfViewRedPacketAmount);
        _result.setViewRedPacketAmount(_tmpViewRedPacketAmount);
        final int _tmpViewUnaccalimedRedPacket;
        _tmpViewUnaccalimedRedPacket = _cursor.getInt(_cursorIndexOfViewUnaccalimedRedPacket);
        _result.setViewUnaccalimedRedPacket(_tmpViewUnaccalimedRedPacket);
        final int _tmpLuckyRedPacketSwitch;
        _tmpLuckyRedPacketSwitch = _cursor.getInt(_cursorIndexOfLuckyRedPacketSwitch);
        _result.setLuckyRedPacketSwitch(_tmpLuckyRedPacketSwitch);
        final int _tmpSendExclusiveAlipayRedpacket;
        _tmpSendExclusiveAlipayRedpacket = _cursor.getInt(_cursorIndexOfSendExclusiveAlipayRedpacket);
        _result.setSendExclusiveAlipayRedpacket(_tmpSendExclusiveAlipayRedpacket);
        final int _tmpGroupCustomerServiceSwitch;
        _tmpGroupCustomerServiceSwitch = _cursor.getInt(_cursorIndexOfGroupCustomerServiceSwitch);
        _result.setGroupCustomerServiceSwitch(_tmpGroupCustomerServiceSwitch);
        final int _tmpGroupNumberSwitch;
        _tmpGroupNumberSwitch = _cursor.getInt(_cursorIndexOfGroupNumberSwitch);
        _result.setGroupNumberSwitch(_tmpGroupNumberSwitch);
        final int _tmpAdminOpenSrp;
        _tmpAdminOpenSrp = _cursor.getInt(_cursorIndexOfAdminOpenSrp);
        _result.setAdminOpenSrp(_tmpAdminOpenSrp);
      } else {
        // When there is no row, the caller receives null, not an empty Group.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are both freed on every exit path, including an exception
      // thrown while mapping.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts the groups whose name contains the given text and returns the count synchronously.
   */
  @Override
  public int countGroupsByName(final String name) {
    // '%'||?||'%' wraps the argument in wildcards, so 'ab' matches names containing ab anywhere.
    // SQLite's LIKE ignores case for ASCII letters, and any % or _ inside the argument also act as
    // wildcards. A NULL argument makes the pattern NULL, which matches nothing. COUNT(group_id)
    // skips rows whose group_id is NULL.
    final String _sql = "SELECT COUNT(group_id) FROM `Group` WHERE group_name LIKE '%'||? ||'%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // An aggregate SELECT without GROUP BY returns one row, so the first branch reads column 0;
      // the else branch gives 0 if no row arrives.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released here, after the single read, since the count is already
      // copied into _result.
      _statement.release();
    }
  }

  /**
   * Returns LiveData holding up to limitCount groups whose name contains searchKey. The query runs
   * on Room's query executor while the LiveData is active, and it re-runs whenever the Group table
   * is invalidated, emitting a fresh list each time.
   */
  @Override
  public LiveData<List<Group>> searchGroupsLimited(final String searchKey, final int limitCount) {
    // LIMIT 0, ? means offset 0 and at most ? rows: with limitCount 5 and eight matches, five are
    // returned. There is no ORDER BY, so SQLite decides which five. In SQLite a negative limit
    // means no limit.
    final String _sql = "SELECT * FROM `Group` WHERE group_name LIKE '%'||? ||'%' LIMIT 0 ,?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (searchKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchKey);
    }
    _argIndex = 2;
    // Both arguments are bound once here, and every recomputation reuses this same statement, so
    // later changes to the caller's variables have no effect on it.
    _statement.bindLong(_argIndex, limitCount);
    // ComputableLiveData calls compute on the executor and posts the result to its LiveData, which
    // getLiveData at the end returns.
    return new ComputableLiveData<List<Group>>(__db.getQueryExecutor()) {
      // Created on the first compute and kept in this field, so the weak registration below stays
      // reachable as long as this object is.
      public InvalidationTracker.Observer _observer;

      @Override
      public List<Group> compute() {
        // Registration happens lazily inside compute, so nothing is observed until the LiveData
        // first computes. The null check limits it to a single observer across recomputations.
        if (_observer == null) {
          // Watches the table named Group. Any committed write to it, including every insert,
          // update and delete in this class, triggers onInvalidated.
          _observer = new InvalidationTracker.Observer("Group") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // invalidate asks ComputableLiveData to run compute again, which produces a new list
              // for observers.
              invalidate();
            }
          };
          // addWeakObserver holds the observer weakly. Once this LiveData and its
          // ComputableLiveData become unreachable, the tracker stops notifying them instead of
          // keeping them alive.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The same bound statement is queried on every recompute; only the cursor is new each
        // time.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("group_L_id");
          final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
          final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
          final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("group_name");
          final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("group_head_url");
          final int _cursorIndexOfGroupUserRole = _cursor.getColumnIndexOrThrow("group_user_role");
          final int _cursorIndexOfGroupScreenshotSwitch = _cursor.getColumnIndexOrThrow("group_screenshotSwitch");
          final int _cursorIndexOfBgurl = _cursor.getColumnIndexOrThrow("group_bg_url");
          final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("group_is_top");
          final int _cursorIndexOfJoinType = _cursor.getColumnIndexOrThrow("group_join_type");
          final int _cursorIndexOfExpire = _cursor.getColumnIndexOrThrow("group_expire");
          final int _cursorIndexOfSilenceState = _cursor.getColumnIndexOrThrow("silence_state");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("group_status");
          final int _cursorIndexOfNeedAuth = _cursor.getColumnIndexOrThrow("group_need_auth");
          final int _cursorIndexOfGroupCodeStatus = _cursor.getColumnIndexOrThrow("group_code_status");
          final int _cursorIndexOfViewRedPacketMessageSwitch = _cursor.getColumnIndexOrThrow("group_viewRedPacketMessageSwitch");
          final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("group_level");
          final int _cursorIndexOfDescribe = _cursor.getColumnIndexOrThrow("group_describe");
          final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("group_mark_name");
          final int _cursorIndexOfReceiveTip = _cursor.getColumnIndexOrThrow("group_receive_tip");
          final int _cursorIndexOfShowGroupNickName = _cursor.getColumnIndexOrThrow("show_group_nick_name");
          final int _cursorIndexOfGroupCreateTime = _cursor.getColumnIndexOrThrow("group_create_time");
          final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("group_first_upper_case");
          final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("group_pin_yin");
          final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("is_active_group");
          final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("group_del");
          final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("group_expand");
          final int _cursorIndexOfCacheTime = _cursor.getColumnIndexOrThrow("group_cache_time");
          final int _cursorIndexOfCacheState = _cursor.getColumnIndexOrThrow("group_cache_state");
          final int _cursorIndexOfMerberProtect = _cursor.getColumnIndexOrThrow("group_merber_protect");
          final int _cursorIndexOfGroupSettingAmount = _cursor.getColumnIndexOrThrow("group_settingamount");
          final int _cursorIndexOfShowRandomRedpacket = _cursor.getColumnIndexOrThrow("group_is_showrandomredpacket");
          final int _cursorIndexOfViewRedPacketAmount = _cursor.getColumnIndexOrThrow("group_viewRedPacketAmount");
          final int _cursorIndexOfViewUnaccalimedRedPacket = _cursor.getColumnIndexOrThrow("group_viewUnaccalimedRedPacket");
          final int _cursorIndexOfLuckyRedPacketSwitch = _cursor.getColumnIndexOrThrow("group_luckyRedPacketSwitch");
          final int _cursorIndexOfSendExclusiveAlipayRedpacket = _cursor.getColumnIndexOrThrow("group_sendExclusiveAlipayRedpacket");
          final int _cursorIndexOfGroupCustomerServiceSwitch = _cursor.getColumnIndexOrThrow("group_groupCustomerServiceSwitch");
          final int _cursorIndexOfGroupNumberSwitch = _cursor.getColumnIndexOrThrow("group_groupNumberSwitch");
          final int _cursorIndexOfAdminOpenSrp = _cursor.getColumnIndexOrThrow("group_adminOpenSrp");
          // The cursor's row count only presizes the list. An empty result gives an empty list,
          // never null.
          final List<Group> _result = new ArrayList<Group>(_cursor.getCount());
          // A fresh cursor starts before the first row, so moveToNext visits each row once,
          // including the first.
          while(_cursor.moveToNext()) {
            final Group _item;
            _item = new Group();
            final Long _tmpL_id;
            // Each row is mapped with the same null handling as queryGroupById. Nullable Long,
            // Integer and Character fields test isNull first, and primitives are read directly.
            if (_cursor.isNull(_cursorIndexOfLId)) {
              _tmpL_id = null;
            } else {
              _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
            }
            _item.setL_id(_tmpL_id);
            final String _tmpGroupId;
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            _item.setGroupId(_tmpGroupId);
            final String _tmpCreateUserId;
            _tmpCreateUserId = _cursor.getString(_cursorIndexOfCreateUserId);
            _item.setCreateUserId(_tmpCreateUserId);
            final String _tmpGroupName;
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            _item.setGroupName(_tmpGroupName);
            final String _tmpHeadUrl;
            _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
            _item.setHeadUrl(_tmpHeadUrl);
            final int _tmpGroupUserRole;
            _tmpGroupUserRole = _cursor.getInt(_cursorIndexOfGroupUserRole);
            _item.setGroupUserRole(_tmpGroupUserRole);
            final int _tmpGroupScreenshotSwitch;
            _tmpGroupScreenshotSwitch = _cursor.getInt(_cursorIndexOfGroupScreenshotSwitch);
            _item.setGroupScreenshotSwitch(_tmpGroupScreenshotSwitch);
            final String _tmpBgurl;
            _tmpBgurl = _cursor.getString(_cursorIndexOfBgurl);
            _item.setBgurl(_tmpBgurl);
            final int _tmpTopState;
            _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
            _item.setTopState(_tmpTopState);
            final int _tmpJoinType;
            _tmpJoinType = _cursor.getInt(_cursorIndexOfJoinType);
            _item.setJoinType(_tmpJoinType);
            final String _tmpExpire;
            _tmpExpire = _cursor.getString(_cursorIndexOfExpire);
            _item.setExpire(_tmpExpire);
            final int _tmpSilenceState;
            _tmpSilenceState = _cursor.getInt(_cursorIndexOfSilenceState);
            _item.setSilenceState(_tmpSilenceState);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final int _tmpNeedAuth;
            _tmpNeedAuth = _cursor.getInt(_cursorIndexOfNeedAuth);
            _item.setNeedAuth(_tmpNeedAuth);
            final int _tmpGroupCodeStatus;
            _tmpGroupCodeStatus = _cursor.getInt(_cursorIndexOfGroupCodeStatus);
            _item.setGroupCodeStatus(_tmpGroupCodeStatus);
            final int _tmpViewRedPacketMessageSwitch;
            _tmpViewRedPacketMessageSwitch = _cursor.getInt(_cursorIndexOfViewRedPacketMessageSwitch);
            _item.setViewRedPacketMessageSwitch(_tmpViewRedPacketMessageSwitch);
            final int _tmpLevel;
            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
            _item.setLevel(_tmpLevel);
            final String _tmpDescribe;
            _tmpDescribe = _cursor.getString(_cursorIndexOfDescribe);
            _item.setDescribe(_tmpDescribe);
            final String _tmpMarkName;
            _tmpMarkName = _cursor.getString(_cursorIndexOfMarkName);
            _item.setMarkName(_tmpMarkName);
            final int _tmpReceiveTip;
            _tmpReceiveTip = _cursor.getInt(_cursorIndexOfReceiveTip);
            _item.setReceiveTip(_tmpReceiveTip);
            final int _tmpShowGroupNickName;
            _tmpShowGroupNickName = _cursor.getInt(_cursorIndexOfShowGroupNickName);
            _item.setShowGroupNickName(_tmpShowGroupNickName);
            final String _tmpGroupCreateTime;
            _tmpGroupCreateTime = _cursor.getString(_cursorIndexOfGroupCreateTime);
            _item.setGroupCreateTime(_tmpGroupCreateTime);
            final Character _tmpFirstUpperCase;
            if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
              _tmpFirstUpperCase = null;
            } else {
              // The character code is turned back into a char, as in queryGroupById.
              _tmpFirstUpperCase = (char) _cursor.getInt(_cursorIndexOfFirstUpperCase);
            }
            _item.setFirstUpperCase(_tmpFirstUpperCase);
            final String _tmpPinYin;
            _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
            _item.setPinYin(_tmpPinYin);
            final boolean _tmpActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfActive);
            // Any nonzero stored value means active.
            _tmpActive = _tmp != 0;
            _item.setActive(_tmpActive);
            final int _tmpDel;
            _tmpDel = _cursor.getInt(_cursorIndexOfDel);
            _item.setDel(_tmpDel);
            final String _tmpExpand;
            _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
            _item.setExpand(_tmpExpand);
            final Integer _tmpCacheTime;
            if (_cursor.isNull(_cursorIndexOfCacheTime)) {
              _tmpCacheTime = null;
            } else {
              _tmpCacheTime = _cursor.getInt(_cursorIndexOfCacheTime);
            }
            _item.setCacheTime(_tmpCacheTime);
            final Integer _tmpCacheState;
            if (_cursor.isNull(_cursorIndexOfCacheState)) {
              _tmpCacheState = null;
            } else {
              _tmpCacheState = _cursor.getInt(_cursorIndexOfCacheState);
            }
            _item.setCacheState(_tmpCacheState);
            final Integer _tmpMerberProtect;
            if (_cursor.isNull(_cursorIndexOfMerberProtect)) {
              _tmpMerberProtect = null;
            } else {
              _tmpMerberProtect = _cursor.getInt(_cursorIndexOfMerberProtect);
            }
            _item.setMerberProtect(_tmpMerberProtect);
            final Integer _tmpGroupSettingAmount;
            if (_cursor.isNull(_cursorIndexOfGroupSettingAmount)) {
              _tmpGroupSettingAmount = null;
            } else {
              _tmpGroupSettingAmount = _cursor.getInt(_cursorIndexOfGroupSettingAmount);
            }
            _item.setGroupSettingAmount(_tmpGroupSettingAmount);
            final Integer _tmpShowRandomRedpacket;
            if (_cursor.isNull(_cursorIndexOfShowRandomRedpacket)) {
              _tmpShowRandomRedpacket = null;
            } else {
              _tmpShowRandomRedpacket = _cursor.getInt(_cursorIndexOfShowRandomRedpacket);
            }
            _item.setShowRandomRedpacket(_tmpShowRandomRedpacket);
            final String _tmpViewRedPacketAmount;
            _tmpViewRedPacketAmount = _cursor.getString(_cursorIndexOfViewRedPacketAmount);
            _item.setViewRedPacketAmount(_tmpViewRedPacketAmount);
            final int _tmpViewUnaccalimedRedPacket;
            _tmpViewUnaccalimedRedPacket = _cursor.getInt(_cursorIndexOfViewUnaccalimedRedPacket);
            _item.setViewUnaccalimedRedPacket(_tmpViewUnaccalimedRedPacket);
            final int _tmpLuckyRedPacketSwitch;
            _tmpLuckyRedPacketSwitch = _cursor.getInt(_cursorIndexOfLuckyRedPacketSwitch);
            _item.setLuckyRedPacketSwitch(_tmpLuckyRedPacketSwitch);
            final int _tmpSendExclusiveAlipayRedpacket;
            _tmpSendExclusiveAlipayRedpacket = _cursor.getInt(_cursorIndexOfSendExclusiveAlipayRedpacket);
            _item.setSendExclusiveAlipayRedpacket(_tmpSendExclusiveAlipayRedpacket);
            final int _tmpGroupCustomerServiceSwitch;
            _tmpGroupCustomerServiceSwitch = _cursor.getInt(_cursorIndexOfGroupCustomerServiceSwitch);
            _item.setGroupCustomerServiceSwitch(_tmpGroupCustomerServiceSwitch);
            final int _tmpGroupNumberSwitch;
            _tmpGroupNumberSwitch = _cursor.getInt(_cursorIndexOfGroupNumberSwitch);
            _item.setGroupNumberSwitch(_tmpGroupNumberSwitch);
            final int _tmpAdminOpenSrp;
            _tmpAdminOpenSrp = _cursor.getInt(_cursorIndexOfAdminOpenSrp);
            _item.setAdminOpenSrp(_tmpAdminOpenSrp);
            // Rows are added in the order SQLite returned them.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed. The statement stays alive for the next recomputation and is
          // released in finalize.
          _cursor.close();
        }
      }

      // Releases the pooled statement when this object is garbage-collected, because compute may
      // run any number of times and cannot release it itself. Release therefore depends on garbage
      // collection, not on the LiveData becoming inactive.
      @Override
      public void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Live version of searchGroups. It emits every group whose name contains groupName, with no row
   * limit, and re-emits after any change to the Group table.
   */
  @Override
  public LiveData<List<Group>> observeGroupsByName(final String groupName) {
    // Same contains-match as countGroupsByName; a null groupName yields an empty list each time.
    final String _sql = "SELECT * FROM `Group` WHERE group_name LIKE '%'||? ||'%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupName);
    }
    // Result lists are computed on the query executor, never on the thread that called this
    // method.
    return new ComputableLiveData<List<Group>>(__db.getQueryExecutor()) {
      public InvalidationTracker.Observer _observer;

      @Override
      public List<Group> compute() {
        // The first compute registers the table observer; later runs skip this block.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Group") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          // Weak registration, kept reachable by the _observer field.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Re-runs the single bound statement.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("group_L_id");
          final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
          final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
          final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("group_name");
          final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("group_head_url");
          final int _cursorIndexOfGroupUserRole = _cursor.getColumnIndexOrThrow("group_user_role");
          final int _cursorIndexOfGroupScreenshotSwitch = _cursor.getColumnIndexOrThrow("group_screenshotSwitch");
          final int _cursorIndexOfBgurl = _cursor.getColumnIndexOrThrow("group_bg_url");
          final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("group_is_top");
          final int _cursorIndexOfJoinType = _cursor.getColumnIndexOrThrow("group_join_type");
          final int _cursorIndexOfExpire = _cursor.getColumnIndexOrThrow("group_expire");
          final int _cursorIndexOfSilenceState = _cursor.getColumnIndexOrThrow("silence_state");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("group_status");
          final int _cursorIndexOfNeedAuth = _cursor.getColumnIndexOrThrow("group_need_auth");
          final int _cursorIndexOfGroupCodeStatus = _cursor.getColumnIndexOrThrow("group_code_status");
          final int _cursorIndexOfViewRedPacketMessageSwitch = _cursor.getColumnIndexOrThrow("group_viewRedPacketMessageSwitch");
          final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("group_level");
          final int _cursorIndexOfDescribe = _cursor.getColumnIndexOrThrow("group_describe");
          final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("group_mark_name");
          final int _cursorIndexOfReceiveTip = _cursor.getColumnIndexOrThrow("group_receive_tip");
          final int _cursorIndexOfShowGroupNickName = _cursor.getColumnIndexOrThrow("show_group_nick_name");
          final int _cursorIndexOfGroupCreateTime = _cursor.getColumnIndexOrThrow("group_create_time");
          final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("group_first_upper_case");
          final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("group_pin_yin");
          final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("is_active_group");
          final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("group_del");
          final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("group_expand");
          final int _cursorIndexOfCacheTime = _cursor.getColumnIndexOrThrow("group_cache_time");
          final int _cursorIndexOfCacheState = _cursor.getColumnIndexOrThrow("group_cache_state");
          final int _cursorIndexOfMerberProtect = _cursor.getColumnIndexOrThrow("group_merber_protect");
          final int _cursorIndexOfGroupSettingAmount = _cursor.getColumnIndexOrThrow("group_settingamount");
          final int _cursorIndexOfShowRandomRedpacket = _cursor.getColumnIndexOrThrow("group_is_showrandomredpacket");
          final int _cursorIndexOfViewRedPacketAmount = _cursor.getColumnIndexOrThrow("group_viewRedPacketAmount");
          final int _cursorIndexOfViewUnaccalimedRedPacket = _cursor.getColumnIndexOrThrow("group_viewUnaccalimedRedPacket");
          final int _cursorIndexOfLuckyRedPacketSwitch = _cursor.getColumnIndexOrThrow("group_luckyRedPacketSwitch");
          final int _cursorIndexOfSendExclusiveAlipayRedpacket = _cursor.getColumnIndexOrThrow("group_sendExclusiveAlipayRedpacket");
          final int _cursorIndexOfGroupCustomerServiceSwitch = _cursor.getColumnIndexOrThrow("group_groupCustomerServiceSwitch");
          final int _cursorIndexOfGroupNumberSwitch = _cursor.getColumnIndexOrThrow("group_groupNumberSwitch");
          final int _cursorIndexOfAdminOpenSrp = _cursor.getColumnIndexOrThrow("group_adminOpenSrp");
          // No match produces an empty list rather than null.
          final List<Group> _result = new ArrayList<Group>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Group _item;
            _item = new Group();
            final Long _tmpL_id;
            if (_cursor.isNull(_cursorIndexOfLId)) {
              _tmpL_id = null;
            } else {
              _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
            }
            _item.setL_id(_tmpL_id);
            final String _tmpGroupId;
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            _item.setGroupId(_tmpGroupId);
            final String _tmpCreateUserId;
            _tmpCreateUserId = _cursor.getString(_cursorIndexOfCreateUserId);
            _item.setCreateUserId(_tmpCreateUserId);
            final String _tmpGroupName;
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            _item.setGroupName(_tmpGroupName);
            final String _tmpHeadUrl;
            _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
            _item.setHeadUrl(_tmpHeadUrl);
            final int _tmpGroupUserRole;
            _tmpGroupUserRole = _cursor.getInt(_cursorIndexOfGroupUserRole);
            _item.setGroupUserRole(_tmpGroupUserRole);
            final int _tmpGroupScreenshotSwitch;
            _tmpGroupScreenshotSwitch = _cursor.getInt(_cursorIndexOfGroupScreenshotSwitch);
            _item.setGroupScreenshotSwitch(_tmpGroupScreenshotSwitch);
            final String _tmpBgurl;
            _tmpBgurl = _cursor.getString(_cursorIndexOfBgurl);
            _item.setBgurl(_tmpBgurl);
            final int _tmpTopState;
            _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
            _item.setTopState(_tmpTopState);
            final int _tmpJoinType;
            _tmpJoinType = _cursor.getInt(_cursorIndexOfJoinType);
            _item.setJoinType(_tmpJoinType);
            final String _tmpExpire;
            _tmpExpire = _cursor.getString(_cursorIndexOfExpire);
            _item.setExpire(_tmpExpire);
            final int _tmpSilenceState;
            _tmpSilenceState = _cursor.getInt(_cursorIndexOfSilenceState);
            _item.setSilenceState(_tmpSilenceState);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final int _tmpNeedAuth;
            _tmpNeedAuth = _cursor.getInt(_cursorIndexOfNeedAuth);
            _item.setNeedAuth(_tmpNeedAuth);
            final int _tmpGroupCodeStatus;
            _tmpGroupCodeStatus = _cursor.getInt(_cursorIndexOfGroupCodeStatus);
            _item.setGroupCodeStatus(_tmpGroupCodeStatus);
            final int _tmpViewRedPacketMessageSwitch;
            _tmpViewRedPacketMessageSwitch = _cursor.getInt(_cursorIndexOfViewRedPacketMessageSwitch);
            _item.setViewRedPacketMessageSwitch(_tmpViewRedPacketMessageSwitch);
            final int _tmpLevel;
            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
            _item.setLevel(_tmpLevel);
            final String _tmpDescribe;
            _tmpDescribe = _cursor.getString(_cursorIndexOfDescribe);
            _item.setDescribe(_tmpDescribe);
            final String _tmpMarkName;
            _tmpMarkName = _cursor.getString(_cursorIndexOfMarkName);
            _item.setMarkName(_tmpMarkName);
            final int _tmpReceiveTip;
            _tmpReceiveTip = _cursor.getInt(_cursorIndexOfReceiveTip);
            _item.setReceiveTip(_tmpReceiveTip);
            final int _tmpShowGroupNickName;
            _tmpShowGroupNickName = _cursor.getInt(_cursorIndexOfShowGroupNickName);
            _item.setShowGroupNickName(_tmpShowGroupNickName);
            final String _tmpGroupCreateTime;
            _tmpGroupCreateTime = _cursor.getString(_cursorIndexOfGroupCreateTime);
            _item.setGroupCreateTime(_tmpGroupCreateTime);
            final Character _tmpFirstUpperCase;
            if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
              _tmpFirstUpperCase = null;
            } else {
              _tmpFirstUpperCase = (char) _cursor.getInt(_cursorIndexOfFirstUpperCase);
            }
            _item.setFirstUpperCase(_tmpFirstUpperCase);
            final String _tmpPinYin;
            _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
            _item.setPinYin(_tmpPinYin);
            final boolean _tmpActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfActive);
            _tmpActive = _tmp != 0;
            _item.setActive(_tmpActive);
            final int _tmpDel;
            _tmpDel = _cursor.getInt(_cursorIndexOfDel);
            _item.setDel(_tmpDel);
            final String _tmpExpand;
            _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
            _item.setExpand(_tmpExpand);
            final Integer _tmpCacheTime;
            if (_cursor.isNull(_cursorIndexOfCacheTime)) {
              _tmpCacheTime = null;
            } else {
              _tmpCacheTime = _cursor.getInt(_cursorIndexOfCacheTime);
            }
            _item.setCacheTime(_tmpCacheTime);
            final Integer _tmpCacheState;
            if (_cursor.isNull(_cursorIndexOfCacheState)) {
              _tmpCacheState = null;
            } else {
              _tmpCacheState = _cursor.getInt(_cursorIndexOfCacheState);
            }
            _item.setCacheState(_tmpCacheState);
            final Integer _tmpMerberProtect;
            if (_cursor.isNull(_cursorIndexOfMerberProtect)) {
              _tmpMerberProtect = null;
            } else {
              _tmpMerberProtect = _cursor.getInt(_cursorIndexOfMerberProtect);
            }
            _item.setMerberProtect(_tmpMerberProtect);
            final Integer _tmpGroupSettingAmount;
            if (_cursor.isNull(_cursorIndexOfGroupSettingAmount)) {
              _tmpGroupSettingAmount = null;
            } else {
              _tmpGroupSettingAmount = _cursor.getInt(_cursorIndexOfGroupSettingAmount);
            }
            _item.setGroupSettingAmount(_tmpGroupSettingAmount);
            final Integer _tmpShowRandomRedpacket;
            if (_cursor.isNull(_cursorIndexOfShowRandomRedpacket)) {
              _tmpShowRandomRedpacket = null;
            } else {
              _tmpShowRandomRedpacket = _cursor.getInt(_cursorIndexOfShowRandomRedpacket);
            }
            _item.setShowRandomRedpacket(_tmpShowRandomRedpacket);
            final String _tmpViewRedPacketAmount;
            _tmpViewRedPacketAmount = _cursor.getString(_cursorIndexOfViewRedPacketAmount);
            _item.setViewRedPacketAmount(_tmpViewRedPacketAmount);
            final int _tmpViewUnaccalimedRedPacket;
            _tmpViewUnaccalimedRedPacket = _cursor.getInt(_cursorIndexOfViewUnaccalimedRedPacket);
            _item.setViewUnaccalimedRedPacket(_tmpViewUnaccalimedRedPacket);
            final int _tmpLuckyRedPacketSwitch;
            _tmpLuckyRedPacketSwitch = _cursor.getInt(_cursorIndexOfLuckyRedPacketSwitch);
            _item.setLuckyRedPacketSwitch(_tmpLuckyRedPacketSwitch);
            final int _tmpSendExclusiveAlipayRedpacket;
            _tmpSendExclusiveAlipayRedpacket = _cursor.getInt(_cursorIndexOfSendExclusiveAlipayRedpacket);
            _item.setSendExclusiveAlipayRedpacket(_tmpSendExclusiveAlipayRedpacket);
            final int _tmpGroupCustomerServiceSwitch;
            _tmpGroupCustomerServiceSwitch = _cursor.getInt(_cursorIndexOfGroupCustomerServiceSwitch);
            _item.setGroupCustomerServiceSwitch(_tmpGroupCustomerServiceSwitch);
            final int _tmpGroupNumberSwitch;
            _tmpGroupNumberSwitch = _cursor.getInt(_cursorIndexOfGroupNumberSwitch);
            _item.setGroupNumberSwitch(_tmpGroupNumberSwitch);
            final int _tmpAdminOpenSrp;
            _tmpAdminOpenSrp = _cursor.getInt(_cursorIndexOfAdminOpenSrp);
            _item.setAdminOpenSrp(_tmpAdminOpenSrp);
            _result.add(_item);
          }
          // Each computation builds a new list, and the previously emitted list is left as it was.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is freed only on garbage collection, as in searchGroupsLimited.
      @Override
      public void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Emits the active, not-deleted groups sorted by pinyin, recomputed after every change to the
   * Group table.
   */
  @Override
  public LiveData<List<Group>> observeActiveGroups() {
    // A row qualifies only when is_active_group equals '1' and group_del equals '0', so
    // deactivateGroup removes a group from this list on the next recompute. ASC sorting puts rows
    // with a NULL group_pin_yin first in SQLite, then text values in byte order.
    final String _sql = "SELECT * FROM `Group` WHERE is_active_group = '1' AND group_del='0' ORDER BY group_pin_yin ASC";
    // With zero arguments the query has no placeholders, so nothing is bound before the LiveData
    // is built.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Group>>(__db.getQueryExecutor()) {
      public InvalidationTracker.Observer _observer;

      @Override
      public List<Group> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Group") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          // Observer on the Group table, registered once.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The query re-runs in full on each invalidation; earlier results are not patched.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("group_L_id");
          final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
          final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
          final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("group_name");
          final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("group_head_url");
          final int _cursorIndexOfGroupUserRole = _cursor.getColumnIndexOrThrow("group_user_role");
          final int _cursorIndexOfGroupScreenshotSwitch = _cursor.getColumnIndexOrThrow("group_screenshotSwitch");
          final int _cursorIndexOfBgurl = _cursor.getColumnIndexOrThrow("group_bg_url");
          final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("group_is_top");
          final int _cursorIndexOfJoinType = _cursor.getColumnIndexOrThrow("group_join_type");
          final int _cursorIndexOfExpire = _cursor.getColumnIndexOrThrow("group_expire");
          final int _cursorIndexOfSilenceState = _cursor.getColumnIndexOrThrow("silence_state");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("group_status");
          final int _cursorIndexOfNeedAuth = _cursor.getColumnIndexOrThrow("group_need_auth");
          final int _cursorIndexOfGroupCodeStatus = _cursor.getColumnIndexOrThrow("group_code_status");
          final int _cursorIndexOfViewRedPacketMessageSwitch = _cursor.getColumnIndexOrThrow("group_viewRedPacketMessageSwitch");
          final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("group_level");
          final int _cursorIndexOfDescribe = _cursor.getColumnIndexOrThrow("group_describe");
          final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("group_mark_name");
          final int _cursorIndexOfReceiveTip = _cursor.getColumnIndexOrThrow("group_receive_tip");
          final int _cursorIndexOfShowGroupNickName = _cursor.getColumnIndexOrThrow("show_group_nick_name");
          final int _cursorIndexOfGroupCreateTime = _cursor.getColumnIndexOrThrow("group_create_time");
          final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("group_first_upper_case");
          final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("group_pin_yin");
          final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("is_active_group");
          final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("group_del");
          final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("group_expand");
          final int _cursorIndexOfCacheTime = _cursor.getColumnIndexOrThrow("group_cache_time");
          final int _cursorIndexOfCacheState = _cursor.getColumnIndexOrThrow("group_cache_state");
          final int _cursorIndexOfMerberProtect = _cursor.getColumnIndexOrThrow("group_merber_protect");
          final int _cursorIndexOfGroupSettingAmount = _cursor.getColumnIndexOrThrow("group_settingamount");
          final int _cursorIndexOfShowRandomRedpacket = _cursor.getColumnIndexOrThrow("group_is_showrandomredpacket");
          final int _cursorIndexOfViewRedPacketAmount = _cursor.getColumnIndexOrThrow("group_viewRedPacketAmount");
          final int _cursorIndexOfViewUnaccalimedRedPacket = _cursor.getColumnIndexOrThrow("group_viewUnaccalimedRedPacket");
          final int _cursorIndexOfLuckyRedPacketSwitch = _cursor.getColumnIndexOrThrow("group_luckyRedPacketSwitch");
          final int _cursorIndexOfSendExclusiveAlipayRedpacket = _cursor.getColumnIndexOrThrow("group_sendExclusiveAlipayRedpacket");
          final int _cursorIndexOfGroupCustomerServiceSwitch = _cursor.getColumnIndexOrThrow("group_groupCustomerServiceSwitch");
          final int _cursorIndexOfGroupNumberSwitch = _cursor.getColumnIndexOrThrow("group_groupNumberSwitch");
          final int _cursorIndexOfAdminOpenSrp = _cursor.getColumnIndexOrThrow("group_adminOpenSrp");
          // Presized from the cursor count; an empty table gives an empty list.
          final List<Group> _result = new ArrayList<Group>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Group _item;
            _item = new Group();
            final Long _tmpL_id;
            if (_cursor.isNull(_cursorIndexOfLId)) {
              _tmpL_id = null;
            } else {
              _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
            }
            _item.setL_id(_tmpL_id);
            final String _tmpGroupId;
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            _item.setGroupId(_tmpGroupId);
            final String _tmpCreateUserId;
            _tmpCreateUserId = _cursor.getString(_cursorIndexOfCreateUserId);
            _item.setCreateUserId(_tmpCreateUserId);
            final String _tmpGroupName;
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            _item.setGroupName(_tmpGroupName);
            final String _tmpHeadUrl;
            _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
            _item.setHeadUrl(_tmpHeadUrl);
            final int _tmpGroupUserRole;
            _tmpGroupUserRole = _cursor.getInt(_cursorIndexOfGroupUserRole);
            _item.setGroupUserRole(_tmpGroupUserRole);
            final int _tmpGroupScreenshotSwitch;
            _tmpGroupScreenshotSwitch = _cursor.getInt(_cursorIndexOfGroupScreenshotSwitch);
            _item.setGroupScreenshotSwitch(_tmpGroupScreenshotSwitch);
            final String _tmpBgurl;
            _tmpBgurl = _cursor.getString(_cursorIndexOfBgurl);
            _item.setBgurl(_tmpBgurl);
            final int _tmpTopState;
            _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
            _item.setTopState(_tmpTopState);
            final int _tmpJoinType;
            _tmpJoinType = _cursor.getInt(_cursorIndexOfJoinType);
            _item.setJoinType(_tmpJoinType);
            final String _tmpExpire;
            _tmpExpire = _cursor.getString(_cursorIndexOfExpire);
            _item.setExpire(_tmpExpire);
            final int _tmpSilenceState;
            _tmpSilenceState = _cursor.getInt(_cursorIndexOfSilenceState);
            _item.setSilenceState(_tmpSilenceState);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final int _tmpNeedAuth;
            _tmpNeedAuth = _cursor.getInt(_cursorIndexOfNeedAuth);
            _item.setNeedAuth(_tmpNeedAuth);
            final int _tmpGroupCodeStatus;
            _tmpGroupCodeStatus = _cursor.getInt(_cursorIndexOfGroupCodeStatus);
            _item.setGroupCodeStatus(_tmpGroupCodeStatus);
            final int _tmpViewRedPacketMessageSwitch;
            _tmpViewRedPacketMessageSwitch = _cursor.getInt(_cursorIndexOfViewRedPacketMessageSwitch);
            _item.setViewRedPacketMessageSwitch(_tmpViewRedPacketMessageSwitch);
            final int _tmpLevel;
            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
            _item.setLevel(_tmpLevel);
            final String _tmpDescribe;
            _tmpDescribe = _cursor.getString(_cursorIndexOfDescribe);
            _item.setDescribe(_tmpDescribe);
            final String _tmpMarkName;
            _tmpMarkName = _cursor.getString(_cursorIndexOfMarkName);
            _item.setMarkName(_tmpMarkName);
            final int _tmpReceiveTip;
            _tmpReceiveTip = _cursor.getInt(_cursorIndexOfReceiveTip);
            _item.setReceiveTip(_tmpReceiveTip);
            final int _tmpShowGroupNickName;
            _tmpShowGroupNickName = _cursor.getInt(_cursorIndexOfShowGroupNickName);
            _item.setShowGroupNickName(_tmpShowGroupNickName);
            final String _tmpGroupCreateTime;
            _tmpGroupCreateTime = _cursor.getString(_cursorIndexOfGroupCreateTime);
            _item.setGroupCreateTime(_tmpGroupCreateTime);
            final Character _tmpFirstUpperCase;
            if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
              _tmpFirstUpperCase = null;
            } else {
              _tmpFirstUpperCase = (char) _cursor.getInt(_cursorIndexOfFirstUpperCase);
            }
            _item.setFirstUpperCase(_tmpFirstUpperCase);
            final String _tmpPinYin;
            _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
            _item.setPinYin(_tmpPinYin);
            final boolean _tmpActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfActive);
            _tmpActive = _tmp != 0;
            _item.setActive(_tmpActive);
            final int _tmpDel;
            _tmpDel = _cursor.getInt(_cursorIndexOfDel);
            _item.setDel(_tmpDel);
            final String _tmpExpand;
            _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
            _item.setExpand(_tmpExpand);
            final Integer _tmpCacheTime;
            if (_cursor.isNull(_cursorIndexOfCacheTime)) {
              _tmpCacheTime = null;
            } else {
              _tmpCacheTime = _cursor.getInt(_cursorIndexOfCacheTime);
            }
            _item.setCacheTime(_tmpCacheTime);
            final Integer _tmpCacheState;
            if (_cursor.isNull(_cursorIndexOfCacheState)) {
              _tmpCacheState = null;
            } else {
              _tmpCacheState = _cursor.getInt(_cursorIndexOfCacheState);
            }
            _item.setCacheState(_tmpCacheState);
            final Integer _tmpMerberProtect;
            if (_cursor.isNull(_cursorIndexOfMerberProtect)) {
              _tmpMerberProtect = null;
            } else {
              _tmpMerberProtect = _cursor.getInt(_cursorIndexOfMerberProtect);
            }
            _item.setMerberProtect(_tmpMerberProtect);
            final Integer _tmpGroupSettingAmount;
            if (_cursor.isNull(_cursorIndexOfGroupSettingAmount)) {
              _tmpGroupSettingAmount = null;
            } else {
              _tmpGroupSettingAmount = _cursor.getInt(_cursorIndexOfGroupSettingAmount);
            }
            _item.setGroupSettingAmount(_tmpGroupSettingAmount);
            final Integer _tmpShowRandomRedpacket;
            if (_cursor.isNull(_cursorIndexOfShowRandomRedpacket)) {
              _tmpShowRandomRedpacket = null;
            } else {
              _tmpShowRandomRedpacket = _cursor.getInt(_cursorIndexOfShowRandomRedpacket);
            }
            _item.setShowRandomRedpacket(_tmpShowRandomRedpacket);
            final String _tmpViewRedPacketAmount;
            _tmpViewRedPacketAmount = _cursor.getString(_cursorIndexOfViewRedPacketAmount);
            _item.setViewRedPacketAmount(_tmpViewRedPacketAmount);
            final int _tmpViewUnaccalimedRedPacket;
            _tmpViewUnaccalimedRedPacket = _cursor.getInt(_cursorIndexOfViewUnaccalimedRedPacket);
            _item.setViewUnaccalimedRedPacket(_tmpViewUnaccalimedRedPacket);
            final int _tmpLuckyRedPacketSwitch;
            _tmpLuckyRedPacketSwitch = _cursor.getInt(_cursorIndexOfLuckyRedPacketSwitch);
            _item.setLuckyRedPacketSwitch(_tmpLuckyRedPacketSwitch);
            final int _tmpSendExclusiveAlipayRedpacket;
            _tmpSendExclusiveAlipayRedpacket = _cursor.getInt(_cursorIndexOfSendExclusiveAlipayRedpacket);
            _item.setSendExclusiveAlipayRedpacket(_tmpSendExclusiveAlipayRedpacket);
            final int _tmpGroupCustomerServiceSwitch;
            _tmpGroupCustomerServiceSwitch = _cursor.getInt(_cursorIndexOfGroupCustomerServiceSwitch);
            _item.setGroupCustomerServiceSwitch(_tmpGroupCustomerServiceSwitch);
            final int _tmpGroupNumberSwitch;
            _tmpGroupNumberSwitch = _cursor.getInt(_cursorIndexOfGroupNumberSwitch);
            _item.setGroupNumberSwitch(_tmpGroupNumberSwitch);
            final int _tmpAdminOpenSrp;
            _tmpAdminOpenSrp = _cursor.getInt(_cursorIndexOfAdminOpenSrp);
            _item.setAdminOpenSrp(_tmpAdminOpenSrp);
            // Items keep the pinyin order from the ORDER BY clause.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Frees the pooled statement, which has no arguments, when this object is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Live version of queryGroupById. It emits the matching Group, or null when no row has that
   * group_id, and re-emits after any write to the Group table, even writes to other groups.
   */
  @Override
  public LiveData<Group> observeGroupById(final String groupId) {
    final String _sql = "SELECT * FROM `Group` WHERE group_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // The LiveData holds a single Group rather than a list, so observers must handle null values.
    return new ComputableLiveData<Group>(__db.getQueryExecutor()) {
      public InvalidationTracker.Observer _observer;

      @Override
      public Group compute() {
        // The observer is added on the first compute only.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Group") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Re-queries with the group_id bound when the LiveData was created.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("group_L_id");
          final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
          final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
          final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("group_name");
          final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("group_head_url");
          final int _cursorIndexOfGroupUserRole = _cursor.getColumnIndexOrThrow("group_user_role");
          final int _cursorIndexOfGroupScreenshotSwitch = _cursor.getColumnIndexOrThrow("group_screenshotSwitch");
          final int _cursorIndexOfBgurl = _cursor.getColumnIndexOrThrow("group_bg_url");
          final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("group_is_top");
          final int _cursorIndexOfJoinType = _cursor.getColumnIndexOrThrow("group_join_type");
          final int _cursorIndexOfExpire = _cursor.getColumnIndexOrThrow("group_expire");
          final int _cursorIndexOfSilenceState = _cursor.getColumnIndexOrThrow("silence_state");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("group_status");
          final int _cursorIndexOfNeedAuth = _cursor.getColumnIndexOrThrow("group_need_auth");
          final int _cursorIndexOfGroupCodeStatus = _cursor.getColumnIndexOrThrow("group_code_status");
          final int _cursorIndexOfViewRedPacketMessageSwitch = _cursor.getColumnIndexOrThrow("group_viewRedPacketMessageSwitch");
          final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("group_level");
          final int _cursorIndexOfDescribe = _cursor.getColumnIndexOrThrow("group_describe");
          final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("group_mark_name");
          final int _cursorIndexOfReceiveTip = _cursor.getColumnIndexOrThrow("group_receive_tip");
          final int _cursorIndexOfShowGroupNickName = _cursor.getColumnIndexOrThrow("show_group_nick_name");
          final int _cursorIndexOfGroupCreateTime = _cursor.getColumnIndexOrThrow("group_create_time");
          final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("group_first_upper_case");
          final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("group_pin_yin");
          final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("is_active_group");
          final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("group_del");
          final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("group_expand");
          final int _cursorIndexOfCacheTime = _cursor.getColumnIndexOrThrow("group_cache_time");
          final int _cursorIndexOfCacheState = _cursor.getColumnIndexOrThrow("group_cache_state");
          final int _cursorIndexOfMerberProtect = _cursor.getColumnIndexOrThrow("group_merber_protect");
          final int _cursorIndexOfGroupSettingAmount = _cursor.getColumnIndexOrThrow("group_settingamount");
          final int _cursorIndexOfShowRandomRedpacket = _cursor.getColumnIndexOrThrow("group_is_showrandomredpacket");
          final int _cursorIndexOfViewRedPacketAmount = _cursor.getColumnIndexOrThrow("group_viewRedPacketAmount");
          final int _cursorIndexOfViewUnaccalimedRedPacket = _cursor.getColumnIndexOrThrow("group_viewUnaccalimedRedPacket");
          final int _cursorIndexOfLuckyRedPacketSwitch = _cursor.getColumnIndexOrThrow("group_luckyRedPacketSwitch");
          final int _cursorIndexOfSendExclusiveAlipayRedpacket = _cursor.getColumnIndexOrThrow("group_sendExclusiveAlipayRedpacket");
          final int _cursorIndexOfGroupCustomerServiceSwitch = _cursor.getColumnIndexOrThrow("group_groupCustomerServiceSwitch");
          final int _cursorIndexOfGroupNumberSwitch = _cursor.getColumnIndexOrThrow("group_groupNumberSwitch");
          final int _cursorIndexOfAdminOpenSrp = _cursor.getColumnIndexOrThrow("group_adminOpenSrp");
          final Group _result;
          // Only the first matching row is mapped; further rows with the same group_id are
          // ignored.
          if(_cursor.moveToFirst()) {
            _result = new Group();
            final Long _tmpL_id;
            if (_cursor.isNull(_cursorIndexOfLId)) {
              _tmpL_id = null;
            } else {
              _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
            }
            _result.setL_id(_tmpL_id);
            final String _tmpGroupId;
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            _result.setGroupId(_tmpGroupId);
            final String _tmpCreateUserId;
            _tmpCreateUserId = _cursor.getString(_cursorIndexOfCreateUserId);
            _result.setCreateUserId(_tmpCreateUserId);
            final String _tmpGroupName;
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            _result.setGroupName(_tmpGroupName);
            final String _tmpHeadUrl;
            _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
            _result.setHeadUrl(_tmpHeadUrl);
            final int _tmpGroupUserRole;
            _tmpGroupUserRole = _cursor.getInt(_cursorIndexOfGroupUserRole);
            _result.setGroupUserRole(_tmpGroupUserRole);
            final int _tmpGroupScreenshotSwitch;
            _tmpGroupScreenshotSwitch = _cursor.getInt(_cursorIndexOfGroupScreenshotSwitch);
            _result.setGroupScreenshotSwitch(_tmpGroupScreenshotSwitch);
            final String _tmpBgurl;
            _tmpBgurl = _cursor.getString(_cursorIndexOfBgurl);
            _result.setBgurl(_tmpBgurl);
            final int _tmpTopState;
            _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
            _result.setTopState(_tmpTopState);
            final int _tmpJoinType;
            _tmpJoinType = _cursor.getInt(_cursorIndexOfJoinType);
            _result.setJoinType(_tmpJoinType);
            final String _tmpExpire;
            _tmpExpire = _cursor.getString(_cursorIndexOfExpire);
            _result.setExpire(_tmpExpire);
            final int _tmpSilenceState;
            _tmpSilenceState = _cursor.getInt(_cursorIndexOfSilenceState);
            _result.setSilenceState(_tmpSilenceState);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _result.setStatus(_tmpStatus);
            final int _tmpNeedAuth;
            _tmpNeedAuth = _cursor.getInt(_cursorIndexOfNeedAuth);
            _result.setNeedAuth(_tmpNeedAuth);
            final int _tmpGroupCodeStatus;
            _tmpGroupCodeStatus = _cursor.getInt(_cursorIndexOfGroupCodeStatus);
            _result.setGroupCodeStatus(_tmpGroupCodeStatus);
            final int _tmpViewRedPacketMessageSwitch;
            _tmpViewRedPacketMessageSwitch = _cursor.getInt(_cursorIndexOfViewRedPacketMessageSwitch);
            _result.setViewRedPacketMessageSwitch(_tmpViewRedPacketMessageSwitch);
            final int _tmpLevel;
            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
            _result.setLevel(_tmpLevel);
            final String _tmpDescribe;
            _tmpDescribe = _cursor.getString(_cursorIndexOfDescribe);
            _result.setDescribe(_tmpDescribe);
            final String _tmpMarkName;
            _tmpMarkName = _cursor.getString(_cursorIndexOfMarkName);
            _result.setMarkName(_tmpMarkName);
            final int _tmpReceiveTip;
            _tmpReceiveTip = _cursor.getInt(_cursorIndexOfReceiveTip);
            _result.setReceiveTip(_tmpReceiveTip);
            final int _tmpShowGroupNickName;
            _tmpShowGroupNickName = _cursor.getInt(_cursorIndexOfShowGroupNickName);
            _result.setShowGroupNickName(_tmpShowGroupNickName);
            final String _tmpGroupCreateTime;
            _tmpGroupCreateTime = _cursor.getString(_cursorIndexOfGroupCreateTime);
            _result.setGroupCreateTime(_tmpGroupCreateTime);
            final Character _tmpFirstUpperCase;
            if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
              _tmpFirstUpperCase = null;
            } else {
              _tmpFirstUpperCase = (char) _cursor.getInt(_cursorIndexOfFirstUpperCase);
            }
            _result.setFirstUpperCase(_tmpFirstUpperCase);
            final String _tmpPinYin;
            _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
            _result.setPinYin(_tmpPinYin);
            final boolean _tmpActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfActive);
            _tmpActive = _tmp != 0;
            _result.setActive(_tmpActive);
            final int _tmpDel;
            _tmpDel = _cursor.getInt(_cursorIndexOfDel);
            _result.setDel(_tmpDel);
            final String _tmpExpand;
            _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
            _result.setExpand(_tmpExpand);
            final Integer _tmpCacheTime;
            if (_cursor.isNull(_cursorIndexOfCacheTime)) {
              _tmpCacheTime = null;
            } else {
              _tmpCacheTime = _cursor.getInt(_cursorIndexOfCacheTime);
            }
            _result.setCacheTime(_tmpCacheTime);
            final Integer _tmpCacheState;
            if (_cursor.isNull(_cursorIndexOfCacheState)) {
              _tmpCacheState = null;
            } else {
              _tmpCacheState = _cursor.getInt(_cursorIndexOfCacheState);
            }
            _result.setCacheState(_tmpCacheState);
            final Integer _tmpMerberProtect;
            if (_cursor.isNull(_cursorIndexOfMerberProtect)) {
              _tmpMerberProtect = null;
            } else {
              _tmpMerberProtect = _cursor.getInt(_cursorIndexOfMerberProtect);
            }
            _result.setMerberProtect(_tmpMerberProtect);
            final Integer _tmpGroupSettingAmount;
            if (_cursor.isNull(_cursorIndexOfGroupSettingAmount)) {
              _tmpGroupSettingAmount = null;
            } else {
              _tmpGroupSettingAmount = _cursor.getInt(_cursorIndexOfGroupSettingAmount);
            }
            _result.setGroupSettingAmount(_tmpGroupSettingAmount);
            final Integer _tmpShowRandomRedpacket;
            if (_cursor.isNull(_cursorIndexOfShowRandomRedpacket)) {
              _tmpShowRandomRedpacket = null;
            } else {
              _tmpShowRandomRedpacket = _cursor.getInt(_cursorIndexOfShowRandomRedpacket);
            }
            _result.setShowRandomRedpacket(_tmpShowRandomRedpacket);
            final String _tmpViewRedPacketAmount;
            _tmpViewRedPacketAmount = _cursor.getString(_cursorIndexOfViewRedPacketAmount);
            _result.setViewRedPacketAmount(_tmpViewRedPacketAmount);
            final int _tmpViewUnaccalimedRedPacket;
            _tmpViewUnaccalimedRedPacket = _cursor.getInt(_cursorIndexOfViewUnaccalimedRedPacket);
            _result.setViewUnaccalimedRedPacket(_tmpViewUnaccalimedRedPacket);
            final int _tmpLuckyRedPacketSwitch;
            _tmpLuckyRedPacketSwitch = _cursor.getInt(_cursorIndexOfLuckyRedPacketSwitch);
            _result.setLuckyRedPacketSwitch(_tmpLuckyRedPacketSwitch);
            final int _tmpSendExclusiveAlipayRedpacket;
            _tmpSendExclusiveAlipayRedpacket = _cursor.getInt(_cursorIndexOfSendExclusiveAlipayRedpacket);
            _result.setSendExclusiveAlipayRedpacket(_tmpSendExclusiveAlipayRedpacket);
            final int _tmpGroupCustomerServiceSwitch;
            _tmpGroupCustomerServiceSwitch = _cursor.getInt(_cursorIndexOfGroupCustomerServiceSwitch);
            _result.setGroupCustomerServiceSwitch(_tmpGroupCustomerServiceSwitch);
            final int _tmpGroupNumberSwitch;
            _tmpGroupNumberSwitch = _cursor.getInt(_cursorIndexOfGroupNumberSwitch);
            _result.setGroupNumberSwitch(_tmpGroupNumberSwitch);
            final int _tmpAdminOpenSrp;
            _tmpAdminOpenSrp = _cursor.getInt(_cursorIndexOfAdminOpenSrp);
            _result.setAdminOpenSrp(_tmpAdminOpenSrp);
          } else {
            // When the group is missing or deleted, null is emitted, so an observer sees a
            // deletion as a null update.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the single-argument statement when this object is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * One-shot version of observeActiveGroups with the same filter and ordering. It runs on the
   * calling thread and returns a list that does not update afterwards.
   */
  @Override
  public List<Group> queryActiveGroups() {
    // The SQL is identical to observeActiveGroups, so both list the same groups in the same order.
    final String _sql = "SELECT * FROM `Group` WHERE is_active_group = '1' AND group_del='0' ORDER BY group_pin_yin ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("group_L_id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("group_name");
      final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("group_head_url");
      final int _cursorIndexOfGroupUserRole = _cursor.getColumnIndexOrThrow("group_user_role");
      final int _cursorIndexOfGroupScreenshotSwitch = _cursor.getColumnIndexOrThrow("group_screenshotSwitch");
      final int _cursorIndexOfBgurl = _cursor.getColumnIndexOrThrow("group_bg_url");
      final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("group_is_top");
      final int _cursorIndexOfJoinType = _cursor.getColumnIndexOrThrow("group_join_type");
      final int _cursorIndexOfExpire = _cursor.getColumnIndexOrThrow("group_expire");
      final int _cursorIndexOfSilenceState = _cursor.getColumnIndexOrThrow("silence_state");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("group_status");
      final int _cursorIndexOfNeedAuth = _cursor.getColumnIndexOrThrow("group_need_auth");
      final int _cursorIndexOfGroupCodeStatus = _cursor.getColumnIndexOrThrow("group_code_status");
      final int _cursorIndexOfViewRedPacketMessageSwitch = _cursor.getColumnIndexOrThrow("group_viewRedPacketMessageSwitch");
      final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("group_level");
      final int _cursorIndexOfDescribe = _cursor.getColumnIndexOrThrow("group_describe");
      final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("group_mark_name");
      final int _cursorIndexOfReceiveTip = _cursor.getColumnIndexOrThrow("group_receive_tip");
      final int _cursorIndexOfShowGroupNickName = _cursor.getColumnIndexOrThrow("show_group_nick_name");
      final int _cursorIndexOfGroupCreateTime = _cursor.getColumnIndexOrThrow("group_create_time");
      final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("group_first_upper_case");
      final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("group_pin_yin");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("is_active_group");
      final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("group_del");
      final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("group_expand");
      final int _cursorIndexOfCacheTime = _cursor.getColumnIndexOrThrow("group_cache_time");
      final int _cursorIndexOfCacheState = _cursor.getColumnIndexOrThrow("group_cache_state");
      final int _cursorIndexOfMerberProtect = _cursor.getColumnIndexOrThrow("group_merber_protect");
      final int _cursorIndexOfGroupSettingAmount = _cursor.getColumnIndexOrThrow("group_settingamount");
      final int _cursorIndexOfShowRandomRedpacket = _cursor.getColumnIndexOrThrow("group_is_showrandomredpacket");
      final int _cursorIndexOfViewRedPacketAmount = _cursor.getColumnIndexOrThrow("group_viewRedPacketAmount");
      final int _cursorIndexOfViewUnaccalimedRedPacket = _cursor.getColumnIndexOrThrow("group_viewUnaccalimedRedPacket");
      final int _cursorIndexOfLuckyRedPacketSwitch = _cursor.getColumnIndexOrThrow("group_luckyRedPacketSwitch");
      final int _cursorIndexOfSendExclusiveAlipayRedpacket = _cursor.getColumnIndexOrThrow("group_sendExclusiveAlipayRedpacket");
      final int _cursorIndexOfGroupCustomerServiceSwitch = _cursor.getColumnIndexOrThrow("group_groupCustomerServiceSwitch");
      final int _cursorIndexOfGroupNumberSwitch = _cursor.getColumnIndexOrThrow("group_groupNumberSwitch");
      final int _cursorIndexOfAdminOpenSrp = _cursor.getColumnIndexOrThrow("group_adminOpenSrp");
      // An empty result gives an empty list.
      final List<Group> _result = new ArrayList<Group>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Group _item;
        _item = new Group();
        final Long _tmpL_id;
        if (_cursor.isNull(_cursorIndexOfLId)) {
          _tmpL_id = null;
        } else {
          _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
        }
        _item.setL_id(_tmpL_id);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final String _tmpCreateUserId;
        _tmpCreateUserId = _cursor.getString(_cursorIndexOfCreateUserId);
        _item.setCreateUserId(_tmpCreateUserId);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _item.setGroupName(_tmpGroupName);
        final String _tmpHeadUrl;
        _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
        _item.setHeadUrl(_tmpHeadUrl);
        final int _tmpGroupUserRole;
        _tmpGroupUserRole = _cursor.getInt(_cursorIndexOfGroupUserRole);
        _item.setGroupUserRole(_tmpGroupUserRole);
        final int _tmpGroupScreenshotSwitch;
        _tmpGroupScreenshotSwitch = _cursor.getInt(_cursorIndexOfGroupScreenshotSwitch);
        _item.setGroupScreenshotSwitch(_tmpGroupScreenshotSwitch);
        final String _tmpBgurl;
        _tmpBgurl = _cursor.getString(_cursorIndexOfBgurl);
        _item.setBgurl(_tmpBgurl);
        final int _tmpTopState;
        _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
        _item.setTopState(_tmpTopState);
        final int _tmpJoinType;
        _tmpJoinType = _cursor.getInt(_cursorIndexOfJoinType);
        _item.setJoinType(_tmpJoinType);
        final String _tmpExpire;
        _tmpExpire = _cursor.getString(_cursorIndexOfExpire);
        _item.setExpire(_tmpExpire);
        final int _tmpSilenceState;
        _tmpSilenceState = _cursor.getInt(_cursorIndexOfSilenceState);
        _item.setSilenceState(_tmpSilenceState);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final int _tmpNeedAuth;
        _tmpNeedAuth = _cursor.getInt(_cursorIndexOfNeedAuth);
        _item.setNeedAuth(_tmpNeedAuth);
        final int _tmpGroupCodeStatus;
        _tmpGroupCodeStatus = _cursor.getInt(_cursorIndexOfGroupCodeStatus);
        _item.setGroupCodeStatus(_tmpGroupCodeStatus);
        final int _tmpViewRedPacketMessageSwitch;
        _tmpViewRedPacketMessageSwitch = _cursor.getInt(_cursorIndexOfViewRedPacketMessageSwitch);
        _item.setViewRedPacketMessageSwitch(_tmpViewRedPacketMessageSwitch);
        final int _tmpLevel;
        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
        _item.setLevel(_tmpLevel);
        final String _tmpDescribe;
        _tmpDescribe = _cursor.getString(_cursorIndexOfDescribe);
        _item.setDescribe(_tmpDescribe);
        final String _tmpMarkName;
        _tmpMarkName = _cursor.getString(_cursorIndexOfMarkName);
        _item.setMarkName(_tmpMarkName);
        final int _tmpReceiveTip;
        _tmpReceiveTip = _cursor.getInt(_cursorIndexOfReceiveTip);
        _item.setReceiveTip(_tmpReceiveTip);
        final int _tmpShowGroupNickName;
        _tmpShowGroupNickName = _cursor.getInt(_cursorIndexOfShowGroupNickName);
        _item.setShowGroupNickName(_tmpShowGroupNickName);
        final String _tmpGroupCreateTime;
        _tmpGroupCreateTime = _cursor.getString(_cursorIndexOfGroupCreateTime);
        _item.setGroupCreateTime(_tmpGroupCreateTime);
        final Character _tmpFirstUpperCase;
        if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
          _tmpFirstUpperCase = null;
        } else {
          _tmpFirstUpperCase = (char) _cursor.getInt(_cursorIndexOfFirstUpperCase);
        }
        _item.setFirstUpperCase(_tmpFirstUpperCase);
        final String _tmpPinYin;
        _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
        _item.setPinYin(_tmpPinYin);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp != 0;
        _item.setActive(_tmpActive);
        final int _tmpDel;
        _tmpDel = _cursor.getInt(_cursorIndexOfDel);
        _item.setDel(_tmpDel);
        final String _tmpExpand;
        _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
        _item.setExpand(_tmpExpand);
        final Integer _tmpCacheTime;
        if (_cursor.isNull(_cursorIndexOfCacheTime)) {
          _tmpCacheTime = null;
        } else {
          _tmpCacheTime = _cursor.getInt(_cursorIndexOfCacheTime);
        }
        _item.setCacheTime(_tmpCacheTime);
        final Integer _tmpCacheState;
        if (_cursor.isNull(_cursorIndexOfCacheState)) {
          _tmpCacheState = null;
        } else {
          _tmpCacheState = _cursor.getInt(_cursorIndexOfCacheState);
        }
        _item.setCacheState(_tmpCacheState);
        final Integer _tmpMerberProtect;
        if (_cursor.isNull(_cursorIndexOfMerberProtect)) {
          _tmpMerberProtect = null;
        } else {
          _tmpMerberProtect = _cursor.getInt(_cursorIndexOfMerberProtect);
        }
        _item.setMerberProtect(_tmpMerberProtect);
        final Integer _tmpGroupSettingAmount;
        if (_cursor.isNull(_cursorIndexOfGroupSettingAmount)) {
          _tmpGroupSettingAmount = null;
        } else {
          _tmpGroupSettingAmount = _cursor.getInt(_cursorIndexOfGroupSettingAmount);
        }
        _item.setGroupSettingAmount(_tmpGroupSettingAmount);
        final Integer _tmpShowRandomRedpacket;
        if (_cursor.isNull(_cursorIndexOfShowRandomRedpacket)) {
          _tmpShowRandomRedpacket = null;
        } else {
          _tmpShowRandomRedpacket = _cursor.getInt(_cursorIndexOfShowRandomRedpacket);
        }
        _item.setShowRandomRedpacket(_tmpShowRandomRedpacket);
        final String _tmpViewRedPacketAmount;
        _tmpViewRedPacketAmount = _cursor.getString(_cursorIndexOfViewRedPacketAmount);
        _item.setViewRedPacketAmount(_tmpViewRedPacketAmount);
        final int _tmpViewUnaccalimedRedPacket;
        _tmpViewUnaccalimedRedPacket = _cursor.getInt(_cursorIndexOfViewUnaccalimedRedPacket);
        _item.setViewUnaccalimedRedPacket(_tmpViewUnaccalimedRedPacket);
        final int _tmpLuckyRedPacketSwitch;
        _tmpLuckyRedPacketSwitch = _cursor.getInt(_cursorIndexOfLuckyRedPacketSwitch);
        _item.setLuckyRedPacketSwitch(_tmpLuckyRedPacketSwitch);
        final int _tmpSendExclusiveAlipayRedpacket;
        _tmpSendExclusiveAlipayRedpacket = _cursor.getInt(_cursorIndexOfSendExclusiveAlipayRedpacket);
        _item.setSendExclusiveAlipayRedpacket(_tmpSendExclusiveAlipayRedpacket);
        final int _tmpGroupCustomerServiceSwitch;
        _tmpGroupCustomerServiceSwitch = _cursor.getInt(_cursorIndexOfGroupCustomerServiceSwitch);
        _item.setGroupCustomerServiceSwitch(_tmpGroupCustomerServiceSwitch);
        final int _tmpGroupNumberSwitch;
        _tmpGroupNumberSwitch = _cursor.getInt(_cursorIndexOfGroupNumberSwitch);
        _item.setGroupNumberSwitch(_tmpGroupNumberSwitch);
        final int _tmpAdminOpenSrp;
        _tmpAdminOpenSrp = _cursor.getInt(_cursorIndexOfAdminOpenSrp);
        _item.setAdminOpenSrp(_tmpAdminOpenSrp);
        _result.add(_item);
      }
      // The list is fully built before it is returned, so the caller does not need the cursor.
      return _result;
    } finally {
      _cursor.close();
      // The pooled query goes back after the cursor is closed, on both normal and exceptional
      // exit.
      _statement.release();
    }
  }

  /**
   * One-shot contains-search on group_name that returns every match, with no limit, in whatever
   * order SQLite produces.
   */
  @Override
  public List<Group> searchGroups(final String key) {
    // A key of 'ab' becomes the pattern %ab%; a null key gives a NULL pattern and an empty list.
    final String _sql = "SELECT * FROM `Group` WHERE group_name LIKE '%'||? ||'%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("group_L_id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
      final int _cursorIndexOfCreateUserId = _cursor.getColumnIndexOrThrow("create_user_id");
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("group_name");
      final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("group_head_url");
      final int _cursorIndexOfGroupUserRole = _cursor.getColumnIndexOrThrow("group_user_role");
      final int _cursorIndexOfGroupScreenshotSwitch = _cursor.getColumnIndexOrThrow("group_screenshotSwitch");
      final int _cursorIndexOfBgurl = _cursor.getColumnIndexOrThrow("group_bg_url");
      final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("group_is_top");
      final int _cursorIndexOfJoinType = _cursor.getColumnIndexOrThrow("group_join_type");
      final int _cursorIndexOfExpire = _cursor.getColumnIndexOrThrow("group_expire");
      final int _cursorIndexOfSilenceState = _cursor.getColumnIndexOrThrow("silence_state");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("group_status");
      final int _cursorIndexOfNeedAuth = _cursor.getColumnIndexOrThrow("group_need_auth");
      final int _cursorIndexOfGroupCodeStatus = _cursor.getColumnIndexOrThrow("group_code_status");
      final int _cursorIndexOfViewRedPacketMessageSwitch = _cursor.getColumnIndexOrThrow("group_viewRedPacketMessageSwitch");
      final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("group_level");
      final int _cursorIndexOfDescribe = _cursor.getColumnIndexOrThrow("group_describe");
      final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("group_mark_name");
      final int _cursorIndexOfReceiveTip = _cursor.getColumnIndexOrThrow("group_receive_tip");
      final int _cursorIndexOfShowGroupNickName = _cursor.getColumnIndexOrThrow("show_group_nick_name");
      final int _cursorIndexOfGroupCreateTime = _cursor.getColumnIndexOrThrow("group_create_time");
      final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("group_first_upper_case");
      final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("group_pin_yin");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("is_active_group");
      final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("group_del");
      final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("group_expand");
      final int _cursorIndexOfCacheTime = _cursor.getColumnIndexOrThrow("group_cache_time");
      final int _cursorIndexOfCacheState = _cursor.getColumnIndexOrThrow("group_cache_state");
      final int _cursorIndexOfMerberProtect = _cursor.getColumnIndexOrThrow("group_merber_protect");
      final int _cursorIndexOfGroupSettingAmount = _cursor.getColumnIndexOrThrow("group_settingamount");
      final int _cursorIndexOfShowRandomRedpacket = _cursor.getColumnIndexOrThrow("group_is_showrandomredpacket");
      final int _cursorIndexOfViewRedPacketAmount = _cursor.getColumnIndexOrThrow("group_viewRedPacketAmount");
      final int _cursorIndexOfViewUnaccalimedRedPacket = _cursor.getColumnIndexOrThrow("group_viewUnaccalimedRedPacket");
      final int _cursorIndexOfLuckyRedPacketSwitch = _cursor.getColumnIndexOrThrow("group_luckyRedPacketSwitch");
      final int _cursorIndexOfSendExclusiveAlipayRedpacket = _cursor.getColumnIndexOrThrow("group_sendExclusiveAlipayRedpacket");
      final int _cursorIndexOfGroupCustomerServiceSwitch = _cursor.getColumnIndexOrThrow("group_groupCustomerServiceSwitch");
      final int _cursorIndexOfGroupNumberSwitch = _cursor.getColumnIndexOrThrow("group_groupNumberSwitch");
      final int _cursorIndexOfAdminOpenSrp = _cursor.getColumnIndexOrThrow("group_adminOpenSrp");
      // The list is sized from the row count before any rows are read.
      final List<Group> _result = new ArrayList<Group>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Group _item;
        _item = new Group();
        final Long _tmpL_id;
        if (_cursor.isNull(_cursorIndexOfLId)) {
          _tmpL_id = null;
        } else {
          _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
        }
        _item.setL_id(_tmpL_id);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final String _tmpCreateUserId;
        _tmpCreateUserId = _cursor.getString(_cursorIndexOfCreateUserId);
        _item.setCreateUserId(_tmpCreateUserId);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _item.setGroupName(_tmpGroupName);
        final String _tmpHeadUrl;
        _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
        _item.setHeadUrl(_tmpHeadUrl);
        final int _tmpGroupUserRole;
        _tmpGroupUserRole = _cursor.getInt(_cursorIndexOfGroupUserRole);
        _item.setGroupUserRole(_tmpGroupUserRole);
        final int _tmpGroupScreenshotSwitch;
        _tmpGroupScreenshotSwitch = _cursor.getInt(_cursorIndexOfGroupScreenshotSwitch);
        _item.setGroupScreenshotSwitch(_tmpGroupScreenshotSwitch);
        final String _tmpBgurl;
        _tmpBgurl = _cursor.getString(_cursorIndexOfBgurl);
        _item.setBgurl(_tmpBgurl);
        final int _tmpTopState;
        _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
        _item.setTopState(_tmpTopState);
        final int _tmpJoinType;
        _tmpJoinType = _cursor.getInt(_cursorIndexOfJoinType);
        _item.setJoinType(_tmpJoinType);
        final String _tmpExpire;
        _tmpExpire = _cursor.getString(_cursorIndexOfExpire);
        _item.setExpire(_tmpExpire);
        final int _tmpSilenceState;
        _tmpSilenceState = _cursor.getInt(_cursorIndexOfSilenceState);
        _item.setSilenceState(_tmpSilenceState);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final int _tmpNeedAuth;
        _tmpNeedAuth = _cursor.getInt(_cursorIndexOfNeedAuth);
        _item.setNeedAuth(_tmpNeedAuth);
        final int _tmpGroupCodeStatus;
        _tmpGroupCodeStatus = _cursor.getInt(_cursorIndexOfGroupCodeStatus);
        _item.setGroupCodeStatus(_tmpGroupCodeStatus);
        final int _tmpViewRedPacketMessageSwitch;
        _tmpViewRedPacketMessageSwitch = _cursor.getInt(_cursorIndexOfViewRedPacketMessageSwitch);
        _item.setViewRedPacketMessageSwitch(_tmpViewRedPacketMessageSwitch);
        final int _tmpLevel;
        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
        _item.setLevel(_tmpLevel);
        final String _tmpDescribe;
        _tmpDescribe = _cursor.getString(_cursorIndexOfDescribe);
        _item.setDescribe(_tmpDescribe);
        final String _tmpMarkName;
        _tmpMarkName = _cursor.getString(_cursorIndexOfMarkName);
        _item.setMarkName(_tmpMarkName);
        final int _tmpReceiveTip;
        _tmpReceiveTip = _cursor.getInt(_cursorIndexOfReceiveTip);
        _item.setReceiveTip(_tmpReceiveTip);
        final int _tmpShowGroupNickName;
        _tmpShowGroupNickName = _cursor.getInt(_cursorIndexOfShowGroupNickName);
        _item.setShowGroupNickName(_tmpShowGroupNickName);
        final String _tmpGroupCreateTime;
        _tmpGroupCreateTime = _cursor.getString(_cursorIndexOfGroupCreateTime);
        _item.setGroupCreateTime(_tmpGroupCreateTime);
        final Character _tmpFirstUpperCase;
        if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
          _tmpFirstUpperCase = null;
        } else {
          _tmpFirstUpperCase = (char) _cursor.getInt(_cursorIndexOfFirstUpperCase);
        }
        _item.setFirstUpperCase(_tmpFirstUpperCase);
        final String _tmpPinYin;
        _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
        _item.setPinYin(_tmpPinYin);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp != 0;
        _item.setActive(_tmpActive);
        final int _tmpDel;
        _tmpDel = _cursor.getInt(_cursorIndexOfDel);
        _item.setDel(_tmpDel);
        final String _tmpExpand;
        _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
        _item.setExpand(_tmpExpand);
        final Integer _tmpCacheTime;
        if (_cursor.isNull(_cursorIndexOfCacheTime)) {
          _tmpCacheTime = null;
        } else {
          _tmpCacheTime = _cursor.getInt(_cursorIndexOfCacheTime);
        }
        _item.setCacheTime(_tmpCacheTime);
        final Integer _tmpCacheState;
        if (_cursor.isNull(_cursorIndexOfCacheState)) {
          _tmpCacheState = null;
        } else {
          _tmpCacheState = _cursor.getInt(_cursorIndexOfCacheState);
        }
        _item.setCacheState(_tmpCacheState);
        final Integer _tmpMerberProtect;
        if (_cursor.isNull(_cursorIndexOfMerberProtect)) {
          _tmpMerberProtect = null;
        } else {
          _tmpMerberProtect = _cursor.getInt(_cursorIndexOfMerberProtect);
        }
        _item.setMerberProtect(_tmpMerberProtect);
        final Integer _tmpGroupSettingAmount;
        if (_cursor.isNull(_cursorIndexOfGroupSettingAmount)) {
          _tmpGroupSettingAmount = null;
        } else {
          _tmpGroupSettingAmount = _cursor.getInt(_cursorIndexOfGroupSettingAmount);
        }
        _item.setGroupSettingAmount(_tmpGroupSettingAmount);
        final Integer _tmpShowRandomRedpacket;
        if (_cursor.isNull(_cursorIndexOfShowRandomRedpacket)) {
          _tmpShowRandomRedpacket = null;
        } else {
          _tmpShowRandomRedpacket = _cursor.getInt(_cursorIndexOfShowRandomRedpacket);
        }
        _item.setShowRandomRedpacket(_tmpShowRandomRedpacket);
        final String _tmpViewRedPacketAmount;
        _tmpViewRedPacketAmount = _cursor.getString(_cursorIndexOfViewRedPacketAmount);
        _item.setViewRedPacketAmount(_tmpViewRedPacketAmount);
        final int _tmpViewUnaccalimedRedPacket;
        _tmpViewUnaccalimedRedPacket = _cursor.getInt(_cursorIndexOfViewUnaccalimedRedPacket);
        _item.setViewUnaccalimedRedPacket(_tmpViewUnaccalimedRedPacket);
        final int _tmpLuckyRedPacketSwitch;
        _tmpLuckyRedPacketSwitch = _cursor.getInt(_cursorIndexOfLuckyRedPacketSwitch);
        _item.setLuckyRedPacketSwitch(_tmpLuckyRedPacketSwitch);
        final int _tmpSendExclusiveAlipayRedpacket;
        _tmpSendExclusiveAlipayRedpacket = _cursor.getInt(_cursorIndexOfSendExclusiveAlipayRedpacket);
        _item.setSendExclusiveAlipayRedpacket(_tmpSendExclusiveAlipayRedpacket);
        final int _tmpGroupCustomerServiceSwitch;
        _tmpGroupCustomerServiceSwitch = _cursor.getInt(_cursorIndexOfGroupCustomerServiceSwitch);
        _item.setGroupCustomerServiceSwitch(_tmpGroupCustomerServiceSwitch);
        final int _tmpGroupNumberSwitch;
        _tmpGroupNumberSwitch = _cursor.getInt(_cursorIndexOfGroupNumberSwitch);
        _item.setGroupNumberSwitch(_tmpGroupNumberSwitch);
        final int _tmpAdminOpenSrp;
        _tmpAdminOpenSrp = _cursor.getInt(_cursorIndexOfAdminOpenSrp);
        _item.setAdminOpenSrp(_tmpAdminOpenSrp);
        _result.add(_item);
      }
      // Each matching row has been mapped into its own Group object.
      return _result;
    } finally {
      _cursor.close();
      // The query object is returned to the pool after the cursor closes, on both normal and
      // exceptional exit.
      _statement.release();
    }
  }

  /**
   * Sets group_receive_tip for one group through the execute helper rather than a shared
   * statement, so the SQL is compiled on every call. state comes first and groupId second,
   * matching the placeholder order.
   */
  @Override
  public void updateGroupNotify(final int state, final String groupId) {
    // state autoboxes to an Integer and is bound with bindLong. groupId is a String and goes
    // through bindString, or NULL if it is null.
    execute("UPDATE `Group` SET group_receive_tip = ? WHERE group_id = ?", state, groupId);
  }

  /**
   * Writes the new create_user_id and resets group_user_role to 0 for one group, in a single
   * UPDATE so both columns change together.
   */
  @Override
  public void updateRole(final String groupId, final String ownerId) {
    // The argument order, ownerId then groupId, follows the placeholders, not the order of the
    // method's parameters.
    execute("UPDATE `Group` SET create_user_id = ?, group_user_role = 0 WHERE group_id = ?", ownerId, groupId);
  }

  /**
   * Runs one UPDATE with positional arguments inside its own transaction. Each argument is bound
   * by its runtime type: Integer as a long, null as NULL, and anything else as the text of its
   * toString().
   */
  private void execute(final String sql, final Object... args) {
    // A new statement is compiled on each call, unlike the shared statements held in the fields.
    final SupportSQLiteStatement _stmt = __db.compileStatement(sql);
    __db.beginTransaction();
    try {
      // SQLite placeholders are 1-based, so args[0] binds to position 1.
      for (int i = 0; i < args.length; i++) {
        // Only Integer takes the numeric path, so a Long argument of 5 would be bound as the text
        // '5'.
        if (args[i] instanceof Integer) _stmt.bindLong(i + 1, (Integer) args[i]);
        else if (args[i] == null) _stmt.bindNull(i + 1);
        else _stmt.bindString(i + 1, args[i].toString());
      }
      // The changed row count is discarded, so matching no rows is not treated as an error.
      _stmt.executeUpdateDelete();
      // Reached only if binding and execution did not throw; otherwise endTransaction rolls the
      // update back.
      __db.setTransactionSuccessful();
    } finally {
      // Ends the transaction on every path, committing only when it was marked successful.
      __db.endTransaction();
    }
  }
}
