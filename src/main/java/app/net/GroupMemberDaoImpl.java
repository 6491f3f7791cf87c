/*
 * Reads and writes rows of the GroupMember table through Room, copying columns to and from
 * GroupMember or GroupMemberOut objects field by field. Writes go through the adapters and shared
 * prepared statements built in the constructor, each inside a transaction that commits only if the
 * statement finishes without throwing. Reads bind their arguments into a pooled RoomSQLiteQuery,
 * walk the cursor and build one object per row; many LEFT JOIN FriendInfo to add friendRemark.
 * Observable reads rerun their query through ComputableLiveData when a watched table changes, and
 * getGroupMember returns an RxJava Single. Most reads skip rows unless member_del is '0' and
 * member_is_active is '1'.
 */
package app.net;
import io.reactivex.Single;
import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.umbrella.im.db.table.GroupMember;
import com.umbrella.im.db.table.GroupMemberOut;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;



/**
 * Every field is final and set once in the constructor, so an instance carries no per-call state
 * of its own. The adapters and shared statements it owns are reused from call to call, and every
 * acquire of a shared statement is paired with a release in a finally block. Methods that take
 * their own RoomSQLiteQuery hand it back to Room's pool when they finish, or, for the LiveData and
 * Single methods, only when the wrapping object is finalized, because those objects rerun the same
 * bound query later.
 */
@SuppressWarnings("unchecked")
public final class GroupMemberDaoImpl implements GroupMemberDao {
  /**
   * The database every method runs against. Its query executor schedules the LiveData recomputes,
   * its invalidation tracker tells those LiveData objects when a watched table changed, and the
   * anonymous classes further down reach it through databaseOf rather than through this field.
   */
  public final RoomDatabase __db;

  /**
   * Writes whole GroupMember objects with INSERT OR REPLACE. The insert method and both
   * insertMembers overloads use it, and each of them wraps the adapter call in its own transaction
   * so a batch commits or rolls back as one.
   */
  public final EntityInsertionAdapter<GroupMember> __insertionAdapterOfGroupMember;

  /**
   * Deletes GroupMember rows matched by member_L_id alone; every other field of the passed object
   * is ignored. deleteMembers uses it and returns the sum of the rows it removed.
   */
  public final EntityDeletionOrUpdateAdapter<GroupMember> __deletionAdapterOfGroupMember;

  /**
   * Rewrites every column of the row whose member_L_id equals the object's id, using UPDATE OR
   * ABORT; updateMembers drives it over a list.
   */
  public final EntityDeletionOrUpdateAdapter<GroupMember> __updateAdapterOfGroupMember;

  /**
   * Holds an UPDATE that sets member_role for one member of one group, with placeholders bound as
   * role, group id, member id in that order.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteStatement2;

  /**
   * Holds the UPDATE behind deactivateMember, which sets member_is_active to 0 and member_del to 1
   * for one member of one group, so the filtered reads stop returning that row while it stays in
   * the table.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeactivateMember;

  /**
   * Holds the UPDATE behind updateMemberState, which writes caller-chosen member_del and
   * member_is_active values rather than fixed ones.
   */
  public final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Holds the DELETE of every row belonging to one group. Both deleteByGroupId and
   * deleteGroupMember acquire this same statement object.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByGroup;

  /**
   * Holds an UPDATE that changes every row of a group whose member_role is 1 to member_role 3;
   * both role numbers are literals and only the group id is bound.
   */
  public final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Holds the UPDATE behind the three-argument updateMarkName, scoped to one member in one group.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteStatement3;

  /**
   * Holds the UPDATE behind updateInviter, which rewrites four inviter columns for one member of
   * one group.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateInviter;

  /**
   * Holds the UPDATE behind the two-argument updateMarkName. It matches on member_id alone, so one
   * execution reaches that member's rows in every group.
   */
  public final SharedSQLiteStatement __preparedStmtOfInsert;

  /**
   * Holds an UPDATE of mute_status for one member of one group, bound as status, member id, group
   * id.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateGroupMember;

  /**
   * Holds the UPDATE behind updateHeadAndNickName, which writes member_head_url and
   * member_nick_name together.
   */
  public final SharedSQLiteStatement __preparedStmtOfClear2;

  /**
   * Holds the UPDATE behind updateMemberNames, which writes member_nick_name and member_mark_name
   * together for one member of one group.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateMemberNames;

  /**
   * Holds the UPDATE behind updateGroupMemberNickName, which writes show_group_nick_name for one
   * member of one group.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateGroupMemberNickName;

  /**
   * Builds every adapter and shared statement up front but does no database work itself: Room
   * compiles each statement's SQL the first time it is acquired, so an SQL error in one of them
   * only shows up when the method using it first runs, not when this object is created.
   */
  public GroupMemberDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupMember = new EntityInsertionAdapter<GroupMember>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the placeholder numbers that bind must use, from member_L_id at 1
        // to member_expand at 25. OR REPLACE means that a row colliding with an existing one on a
        // unique or primary key replaces that row instead of making the insert fail.
        return "INSERT OR REPLACE INTO `GroupMember`(`member_L_id`,`member_group_id`,`member_id`,`member_nick_name`,`member_head_url`,`member_role`,`inviter_user_id`,`inviter_user_name`,`inviter_type`,`inviter_head`,`inviter_time`,`join_time`,`member_mark_name`,`show_group_nick_name`,`mute_status`,`silence_time`,`sex`,`group_is_showExclusiveRedpacket`,`member_prohibitedRedpacket`,`signature`,`member_first_upper_case`,`member_pin_yin`,`member_is_active`,`member_del`,`member_expand`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once per object by the adapter. Nullable object fields get bindNull when null and a
      // typed bind otherwise, while fields read from primitive getters are bound directly. Keeping
      // each index in step with the column list above is the whole contract: shifting one index
      // would store every later value in the wrong column without any error.
      @Override
      public void bind(SupportSQLiteStatement stmt, GroupMember value) {
        if (value.getL_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getL_id());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupId());
        }
        if (value.getMemberId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMemberId());
        }
        if (value.getNickName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNickName());
        }
        if (value.getHeadUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHeadUrl());
        }
        // Role comes from a primitive int getter, so there is no null branch here and a number is
        // always written into member_role.
        stmt.bindLong(6, value.getRole());
        if (value.getInviterUserId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getInviterUserId());
        }
        if (value.getInviterUserName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getInviterUserName());
        }
        stmt.bindLong(9, value.getInviteType());
        if (value.getInviteHead() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getInviteHead());
        }
        // inviteTime is a nullable Long: it is checked first and only then unboxed for bindLong,
        // because unboxing a null Long would throw NullPointerException.
        if (value.getInviteTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getInviteTime());
        }
        if (value.getJoinTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getJoinTime());
        }
        if (value.getMarkName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMarkName());
        }
        // show_group_nick_name and mute_status come from primitive getters and are written as
        // plain numbers with no null case.
        stmt.bindLong(14, value.getShowGroupNickName());
        stmt.bindLong(15, value.getMuteStatus());
        if (value.getSilenceTime() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSilenceTime());
        }
        stmt.bindLong(17, value.getSex());
        if (value.getShowExclusiveRedpacket() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getShowExclusiveRedpacket());
        }
        stmt.bindLong(19, value.getProhibitedRedpacket());
        if (value.getSignature() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getSignature());
        }
        // firstUpperCase is a Character stored as its numeric code: 'A' is bound as 65, and every
        // reader in this class casts the stored integer back to char.
        if (value.getFirstUpperCase() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getFirstUpperCase());
        }
        if (value.getPinYin() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getPinYin());
        }
        final int _tmp;
        // SQLite has no boolean type, so isActive is stored as 1 or 0; the readers treat any
        // nonzero value as true.
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(23, _tmp);
        // member_del comes from a primitive getter and is stored as a number; the filtered reads
        // compare it with '0'.
        stmt.bindLong(24, value.getDel());
        if (value.getExpand() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getExpand());
        }
      }
    };
    this.__deletionAdapterOfGroupMember = new EntityDeletionOrUpdateAdapter<GroupMember>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound, so two objects with the same member_L_id delete the same row no
        // matter how their other fields differ.
        return "DELETE FROM `GroupMember` WHERE `member_L_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupMember value) {
        // An object with a null id binds NULL, and member_L_id = NULL is never true in SQL, so no
        // row is deleted and the adapter counts 0 for that object.
        if (value.getL_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getL_id());
        }
      }
    };
    this.__updateAdapterOfGroupMember = new EntityDeletionOrUpdateAdapter<GroupMember>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw and undo this statement. Placeholders 1 to
        // 25 follow the insert's column order, and placeholder 26 is the WHERE key, so member_L_id
        // is set to the same value it is matched on.
        return "UPDATE OR ABORT `GroupMember` SET `member_L_id` = ?,`member_group_id` = ?,`member_id` = ?,`member_nick_name` = ?,`member_head_url` = ?,`member_role` = ?,`inviter_user_id` = ?,`inviter_user_name` = ?,`inviter_type` = ?,`inviter_head` = ?,`inviter_time` = ?,`join_time` = ?,`member_mark_name` = ?,`show_group_nick_name` = ?,`mute_status` = ?,`silence_time` = ?,`sex` = ?,`group_is_showExclusiveRedpacket` = ?,`member_prohibitedRedpacket` = ?,`signature` = ?,`member_first_upper_case` = ?,`member_pin_yin` = ?,`member_is_active` = ?,`member_del` = ?,`member_expand` = ? WHERE `member_L_id` = ?";
      }

      // Binds placeholders 1 to 25 exactly as the insertion adapter's bind does, then binds the id
      // once more for the WHERE clause.
      @Override
      public void bind(SupportSQLiteStatement stmt, GroupMember value) {
        if (value.getL_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getL_id());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupId());
        }
        if (value.getMemberId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMemberId());
        }
        if (value.getNickName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNickName());
        }
        if (value.getHeadUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHeadUrl());
        }
        stmt.bindLong(6, value.getRole());
        if (value.getInviterUserId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getInviterUserId());
        }
        if (value.getInviterUserName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getInviterUserName());
        }
        stmt.bindLong(9, value.getInviteType());
        if (value.getInviteHead() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getInviteHead());
        }
        if (value.getInviteTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getInviteTime());
        }
        if (value.getJoinTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getJoinTime());
        }
        if (value.getMarkName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMarkName());
        }
        stmt.bindLong(14, value.getShowGroupNickName());
        stmt.bindLong(15, value.getMuteStatus());
        if (value.getSilenceTime() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSilenceTime());
        }
        stmt.bindLong(17, value.getSex());
        if (value.getShowExclusiveRedpacket() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getShowExclusiveRedpacket());
        }
        stmt.bindLong(19, value.getProhibitedRedpacket());
        if (value.getSignature() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getSignature());
        }
        if (value.getFirstUpperCase() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getFirstUpperCase());
        }
        if (value.getPinYin() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getPinYin());
        }
        final int _tmp;
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(23, _tmp);
        stmt.bindLong(24, value.getDel());
        if (value.getExpand() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getExpand());
        }
        // Placeholder 26 repeats the id for the WHERE clause; a null id binds NULL, so the update
        // matches no row and handleMultiple counts 0 for that object.
        if (value.getL_id() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getL_id());
        }
      }
    };
    this.__preparedStmtOfDeleteStatement2 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is member_role, member_group_id, member_id.
        final String _query = "UPDATE GroupMember SET member_role = ? WHERE member_group_id = ? AND member_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeactivateMember = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is member_id and placeholder 2 is member_group_id, the reverse of most
        // statements here; deactivateMember binds its id argument first to match.
        final String _query = "UPDATE GroupMember SET  member_is_active=0,member_del=1 WHERE member_id=? AND member_group_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is member_del, member_is_active, member_group_id, member_id, and
        // updateMemberState binds in exactly that order.
        final String _query = "UPDATE GroupMember SET member_del = ?,member_is_active = ? WHERE member_group_id = ? AND member_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A physical delete: matching rows leave the table whatever their member_del or
        // member_is_active values are.
        final String _query = "DELETE FROM GroupMember WHERE member_group_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both role numbers are written into the SQL, so the single placeholder is the group id.
        final String _query = "UPDATE GroupMember SET member_role =3 WHERE member_group_id = ? AND member_role=1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteStatement3 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is mark name, member_id, member_group_id, which differs from the
        // argument order of the method that uses this statement.
        final String _query = "UPDATE GroupMember SET member_mark_name=? WHERE member_id=? AND member_group_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateInviter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // inviter_user_id is not in the SET list, so only type, name, head and time change; the
        // group id is placeholder 5 and the member id placeholder 6.
        final String _query = "UPDATE GroupMember SET inviter_type=?,inviter_user_name=?,inviter_head=?,inviter_time=?  WHERE member_group_id=? AND member_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfInsert = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no group condition, so one execution rewrites the mark name of this member_id
        // in every group where it has a row.
        final String _query = "UPDATE GroupMember SET member_mark_name=? WHERE member_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroupMember = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is mute_status, member_id, member_group_id.
        final String _query = "UPDATE GroupMember SET mute_status=? WHERE member_id=? AND member_group_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfClear2 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is head url, nick name, member_id, member_group_id;
        // updateHeadAndNickName binds them from an array in that order.
        final String _query = "UPDATE GroupMember SET member_head_url=?,member_nick_name=? WHERE member_id=? AND member_group_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMemberNames = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is nick name, mark name, member_group_id, member_id.
        final String _query = "UPDATE GroupMember SET member_nick_name=?,member_mark_name=? WHERE member_group_id=? AND member_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroupMemberNickName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is the flag value, member_group_id, member_id.
        final String _query = "UPDATE GroupMember SET show_group_nick_name=? WHERE member_group_id=? AND member_id=?";
        return _query;
      }
    };
  }

  /** Gives access to the database of the given DAO. */
  public static RoomDatabase databaseOf(GroupMemberDaoImpl dao) {
    return dao.__db;
  }

  /**
   * <get:获取组成员用户信息
   * @param groupId 群组编号
   * @param userId 用户编号
   * @return 成员对象(包含群成员的所有数据信息)
   */
  @Override
  public GroupMember getMember(String groupId, String userId) {
    // Only rows flagged as present count: member_del must be '0' and member_is_active '1', so a
    // member recorded as gone by deactivateMember is not found here. There is no FriendInfo join,
    // so the result is a GroupMember with no friend remark.
    final String _sql = "SELECT * FROM GroupMember WHERE member_group_id = ? AND member_id = ? AND member_del = '0' AND member_is_active = '1'";
    final int _argCount = 2;
    // Takes a query object with two argument slots from Room's pool; the finally block at the end
    // hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null groupId binds NULL, and member_group_id = NULL never matches, so null ids produce a
    // null result rather than an exception.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The query runs synchronously on the calling thread, and Room refuses it on the main thread
    // unless the database was built to allow main-thread queries.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name once before reading any row; getColumnIndexOrThrow
      // throws IllegalArgumentException if the result lacks a column, so a schema mismatch fails
      // loudly instead of producing shifted values.
      final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("member_L_id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("member_group_id");
      final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("member_id");
      final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("member_nick_name");
      final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("member_head_url");
      final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("member_role");
      final int _cursorIndexOfInviterUserId = _cursor.getColumnIndexOrThrow("inviter_user_id");
      final int _cursorIndexOfInviterUserName = _cursor.getColumnIndexOrThrow("inviter_user_name");
      final int _cursorIndexOfInviteType = _cursor.getColumnIndexOrThrow("inviter_type");
      final int _cursorIndexOfInviteHead = _cursor.getColumnIndexOrThrow("inviter_head");
      final int _cursorIndexOfInviteTime = _cursor.getColumnIndexOrThrow("inviter_time");
      final int _cursorIndexOfJoinTime = _cursor.getColumnIndexOrThrow("join_time");
      final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("member_mark_name");
      final int _cursorIndexOfShowGroupNickName = _cursor.getColumnIndexOrThrow("show_group_nick_name");
      final int _cursorIndexOfMuteStatus = _cursor.getColumnIndexOrThrow("mute_status");
      final int _cursorIndexOfSilenceTime = _cursor.getColumnIndexOrThrow("silence_time");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfShowExclusiveRedpacket = _cursor.getColumnIndexOrThrow("group_is_showExclusiveRedpacket");
      final int _cursorIndexOfProhibitedRedpacket = _cursor.getColumnIndexOrThrow("member_prohibitedRedpacket");
      final int _cursorIndexOfSignature = _cursor.getColumnIndexOrThrow("signature");
      final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("member_first_upper_case");
      final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("member_pin_yin");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("member_is_active");
      final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("member_del");
      final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("member_expand");
      final GroupMember _result;
      // Only the first row is used. If several rows match the group and member pair, the rest are
      // ignored, and with no ORDER BY the row that comes first is up to SQLite.
      if(_cursor.moveToFirst()) {
        _result = new GroupMember();
        final Long _tmpL_id;
        // Nullable numeric columns are checked with isNull first, so a NULL member_L_id comes back
        // as a null Long instead of a number.
        if (_cursor.isNull(_cursorIndexOfLId)) {
          _tmpL_id = null;
        } else {
          _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
        }
        _result.setL_id(_tmpL_id);
        final String _tmpGroupId;
        // String columns need no isNull branch, because getString on an SQLite cursor returns null
        // for a NULL value.
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _result.setGroupId(_tmpGroupId);
        final String _tmpMemberId;
        _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
        _result.setMemberId(_tmpMemberId);
        final String _tmpNickName;
        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        _result.setNickName(_tmpNickName);
        final String _tmpHeadUrl;
        _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
        _result.setHeadUrl(_tmpHeadUrl);
        final int _tmpRole;
        // Columns behind primitive setters are read with getInt directly and have no null
        // handling.
        _tmpRole = _cursor.getInt(_cursorIndexOfRole);
        _result.setRole(_tmpRole);
        final String _tmpInviterUserId;
        _tmpInviterUserId = _cursor.getString(_cursorIndexOfInviterUserId);
        _result.setInviterUserId(_tmpInviterUserId);
        final String _tmpInviterUserName;
        _tmpInviterUserName = _cursor.getString(_cursorIndexOfInviterUserName);
        _result.setInviterUserName(_tmpInviterUserName);
        final int _tmpInviteType;
        _tmpInviteType = _cursor.getInt(_cursorIndexOfInviteType);
        _result.setInviteType(_tmpInviteType);
        final String _tmpInviteHead;
        _tmpInviteHead = _cursor.getString(_cursorIndexOfInviteHead);
        _result.setInviteHead(_tmpInviteHead);
        final Long _tmpInviteTime;
        if (_cursor.isNull(_cursorIndexOfInviteTime)) {
          _tmpInviteTime = null;
        } else {
          _tmpInviteTime = _cursor.getLong(_cursorIndexOfInviteTime);
        }
        _result.setInviteTime(_tmpInviteTime);
        final String _tmpJoinTime;
        _tmpJoinTime = _cursor.getString(_cursorIndexOfJoinTime);
        _result.setJoinTime(_tmpJoinTime);
        final String _tmpMarkName;
        _tmpMarkName = _cursor.getString(_cursorIndexOfMarkName);
        _result.setMarkName(_tmpMarkName);
        final int _tmpShowGroupNickName;
        _tmpShowGroupNickName = _cursor.getInt(_cursorIndexOfShowGroupNickName);
        _result.setShowGroupNickName(_tmpShowGroupNickName);
        final int _tmpMuteStatus;
        _tmpMuteStatus = _cursor.getInt(_cursorIndexOfMuteStatus);
        _result.setMuteStatus(_tmpMuteStatus);
        final String _tmpSilenceTime;
        _tmpSilenceTime = _cursor.getString(_cursorIndexOfSilenceTime);
        _result.setSilenceTime(_tmpSilenceTime);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        _result.setSex(_tmpSex);
        final Integer _tmpShowExclusiveRedpacket;
        if (_cursor.isNull(_cursorIndexOfShowExclusiveRedpacket)) {
          _tmpShowExclusiveRedpacket = null;
        } else {
          _tmpShowExclusiveRedpacket = _cursor.getInt(_cursorIndexOfShowExclusiveRedpacket);
        }
        _result.setShowExclusiveRedpacket(_tmpShowExclusiveRedpacket);
        final int _tmpProhibitedRedpacket;
        _tmpProhibitedRedpacket = _cursor.getInt(_cursorIndexOfProhibitedRedpacket);
        _result.setProhibitedRedpacket(_tmpProhibitedRedpacket);
        final String _tmpSignature;
        _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        _result.setSignature(_tmpSignature);
        final Character _tmpFirstUpperCase;
        final Integer _tmp;
        // firstUpperCase goes through a nullable Integer: NULL stays null, otherwise the code is
        // cast to char, so a stored 65 becomes 'A' again.
        if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfFirstUpperCase);
        }
        _tmpFirstUpperCase = _tmp == null ? null : (char)(_tmp.intValue());
        _result.setFirstUpperCase(_tmpFirstUpperCase);
        final String _tmpPinYin;
        _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
        _result.setPinYin(_tmpPinYin);
        final boolean _tmpIsActive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        // Any nonzero stored value counts as active: 1 and 2 both give true, and only 0 gives
        // false.
        _tmpIsActive = _tmp_1 != 0;
        _result.setActive(_tmpIsActive);
        final int _tmpDel;
        _tmpDel = _cursor.getInt(_cursorIndexOfDel);
        _result.setDel(_tmpDel);
        final String _tmpExpand;
        _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
        _result.setExpand(_tmpExpand);
      } else {
        // When no present row matches, the method returns null, which callers must handle.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query both run even when reading throws, so the
      // pooled query object is never lost.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * <del:通过编号和群主编号将该用户在这个群从信息更改为已退群的状态
   * @param id 用户编号
   * @param groupId 群组编号
   */
  @Override
  public void deactivateMember(String id, String groupId) {
    // Takes the shared compiled statement; if another thread is already using it, Room hands back
    // a separately compiled statement instead of blocking.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeactivateMember.acquire();
    // If binding or execution throws, endTransaction runs without setTransactionSuccessful having
    // been called, and SQLite rolls the change back.
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The id goes to placeholder 1 because this statement names member_id first and
      // member_group_id second.
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      _argIndex = 2;
      if (groupId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupId);
      }
      // The affected-row count is discarded, so an unknown member or group makes the call do
      // nothing, silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing lets the next acquire reuse the already compiled SQL instead of compiling it
      // again.
      __preparedStmtOfDeactivateMember.release(_stmt);
    }
  }

  /**
   * <insert:添加群成员
   * @param members 成员实体类
   */
  @Override
  public void insertMembers(List<GroupMember> members) {
    // The whole list is inserted in one transaction: if any element fails, the elements written
    // before it are rolled back as well.
    __db.beginTransaction();
    try {
      // The adapter binds and executes each element in list order with INSERT OR REPLACE, so a
      // later element replaces a row written by an earlier one if the two collide on a key.
      __insertionAdapterOfGroupMember.insert(members);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * <update:更新群成员标记名
   * @param groupId 群组编号
   * @param userId 成员用户编号
   * @param markName 群成员标记名
   * @return 受影响的行数
   */
  @Override
  public int updateMarkName(String groupId, String userId, String markName) {
    // Uses the statement scoped by both member and group, so the mark name changes in one group
    // only, unlike the two-argument overload.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStatement3.acquire();
    __db.beginTransaction();
    try {
      // Bind order follows the SQL, not the parameter list: markName is placeholder 1, userId 2
      // and groupId 3. A null markName writes NULL, clearing the column.
      int _argIndex = 1;
      if (markName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, markName);
      }
      _argIndex = 2;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      _argIndex = 3;
      if (groupId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupId);
      }
      // The count of changed rows is returned; 0 means no row matched the member and group pair,
      // and the empty transaction still commits.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteStatement3.release(_stmt);
    }
  }

  /**
   * <update:修改群成员邀请者信息
   * @param inviterName 邀请者名称
   * @param type 邀请类型
   * @param inviterHead 邀请者头像
   * @param inviteTime 邀请时间
   * @param groupId 群组编号
   * @param memberId 成员用户编号
   */
  @Override
  public void updateInviter(String inviterName, int type, String inviterHead, long inviteTime, String groupId,
      String memberId) {
    // Writes the four inviter columns for one member of one group within a single transaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateInviter.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // type becomes placeholder 1 although it is the second argument, because the SET list starts
      // with inviter_type.
      _stmt.bindLong(_argIndex, type);
      _argIndex = 2;
      if (inviterName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, inviterName);
      }
      _argIndex = 3;
      if (inviterHead == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, inviterHead);
      }
      _argIndex = 4;
      // inviteTime is a primitive long, so this method cannot write NULL into inviter_time, even
      // though the readers treat that column as a nullable Long.
      _stmt.bindLong(_argIndex, inviteTime);
      _argIndex = 5;
      if (groupId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupId);
      }
      _argIndex = 6;
      if (memberId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, memberId);
      }
      // Nothing is returned; a member without a row in the group simply leaves the table
      // unchanged.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateInviter.release(_stmt);
    }
  }

  /**
   * Returns an observable list of present members of a group whose member_role is strictly above
   * role and whose member_prohibitedRedpacket is 0, each carrying the remark of a matching
   * FriendInfo row if there is one. The list is recomputed off the main thread whenever either
   * table changes while the LiveData has active observers.
   */
  @Override
  public LiveData<List<GroupMemberOut>> getAllowedMembersLive(String groupId, int role) {
    // LEFT JOIN keeps members with no FriendInfo row, whose friendRemark reads back as null.
    // member_role>? is strict: with role 1, rows with member_role 1 are left out and rows with 2
    // or more kept. Rows are ordered by member_role, then by join_time.
    final String _sql = "SELECT  FriendInfo.remark AS friendRemark , * FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE member_group_id = ? AND GroupMember.member_is_active = '1' AND member_del = '0' AND member_role>? AND member_prohibitedRedpacket=0 ORDER BY member_role ASC, join_time ASC";
    // The query is bound once, here; every recompute reuses these bound values, so this LiveData
    // always reflects the groupId and role it was created with.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, role);
    // ComputableLiveData runs compute on Room's query executor when the LiveData becomes active
    // and again after each invalidate call.
    return new ComputableLiveData<List<GroupMemberOut>>(__db.getQueryExecutor()) {
      // Holds the observer strongly. The invalidation tracker keeps only a weak reference, so this
      // field is what keeps the registration alive for exactly as long as this LiveData object is
      // reachable.
      public InvalidationTracker.Observer _observer;

      @Override
      public List<GroupMemberOut> compute() {
        // The observer is created and registered on the first compute only, so later recomputes do
        // not stack up duplicate registrations.
        if (_observer == null) {
          // Both tables are watched because the result reads FriendInfo.remark, so a change to a
          // friend's remark alone is enough to trigger a recompute.
          _observer = new InvalidationTracker.Observer("GroupMember", "FriendInfo") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          GroupMemberDaoImpl.databaseOf(GroupMemberDaoImpl.this).getInvalidationTracker().addWeakObserver(_observer);
        }
        // Runs on the executor thread rather than the caller's; the same bound statement is
        // queried again on every recompute.
        final Cursor _cursor = GroupMemberDaoImpl.databaseOf(GroupMemberDaoImpl.this).query(_statement);
        try {
          // friendRemark is the alias given to FriendInfo.remark in the SELECT list, so the column
          // is looked up by that alias.
          final int _cursorIndexOfFriendRemark = _cursor.getColumnIndexOrThrow("friendRemark");
          final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("member_L_id");
          final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("member_group_id");
          final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("member_id");
          final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("member_nick_name");
          final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("member_head_url");
          final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("member_role");
          final int _cursorIndexOfInviterUserId = _cursor.getColumnIndexOrThrow("inviter_user_id");
          final int _cursorIndexOfInviterUserName = _cursor.getColumnIndexOrThrow("inviter_user_name");
          final int _cursorIndexOfInviteType = _cursor.getColumnIndexOrThrow("inviter_type");
          final int _cursorIndexOfInviteHead = _cursor.getColumnIndexOrThrow("inviter_head");
          final int _cursorIndexOfInviteTime = _cursor.getColumnIndexOrThrow("inviter_time");
          final int _cursorIndexOfJoinTime = _cursor.getColumnIndexOrThrow("join_time");
          final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("member_mark_name");
          final int _cursorIndexOfShowGroupNickName = _cursor.getColumnIndexOrThrow("show_group_nick_name");
          final int _cursorIndexOfMuteStatus = _cursor.getColumnIndexOrThrow("mute_status");
          final int _cursorIndexOfSilenceTime = _cursor.getColumnIndexOrThrow("silence_time");
          final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
          final int _cursorIndexOfShowExclusiveRedpacket = _cursor.getColumnIndexOrThrow("group_is_showExclusiveRedpacket");
          final int _cursorIndexOfProhibitedRedpacket = _cursor.getColumnIndexOrThrow("member_prohibitedRedpacket");
          final int _cursorIndexOfSignature = _cursor.getColumnIndexOrThrow("signature");
          final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("member_first_upper_case");
          final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("member_pin_yin");
          final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("member_is_active");
          final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("member_del");
          final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("member_expand");
          // sex is resolved a second time by the same name, which yields the same index as the
          // earlier lookup.
          final int _cursorIndexOfSex_1 = _cursor.getColumnIndexOrThrow("sex");
          // The list is presized from the row count; an empty result gives an empty list, so
          // observers never receive null from this method.
          final List<GroupMemberOut> _result = new ArrayList<GroupMemberOut>(_cursor.getCount());
          // Rows arrive in SQL order, so the list is sorted by member_role and then join_time.
          while(_cursor.moveToNext()) {
            final GroupMemberOut _item;
            _item = new GroupMemberOut();
            _item.setFriendRemark(_cursor.getString(_cursorIndexOfFriendRemark));
            final Long _tmpMember_L_id;
            if (_cursor.isNull(_cursorIndexOfLId)) {
              _tmpMember_L_id = null;
            } else {
              _tmpMember_L_id = _cursor.getLong(_cursorIndexOfLId);
            }
            _item.setL_id(_tmpMember_L_id);
            final String _tmpMember_group_id;
            _tmpMember_group_id = _cursor.getString(_cursorIndexOfGroupId);
            _item.setGroupId(_tmpMember_group_id);
            final String _tmpMember_id;
            _tmpMember_id = _cursor.getString(_cursorIndexOfMemberId);
            _item.setMemberId(_tmpMember_id);
            final String _tmpMember_nick_name;
            _tmpMember_nick_name = _cursor.getString(_cursorIndexOfNickName);
            _item.setNickName(_tmpMember_nick_name);
            final String _tmpMember_head_url;
            _tmpMember_head_url = _cursor.getString(_cursorIndexOfHeadUrl);
            _item.setHeadUrl(_tmpMember_head_url);
            final int _tmpRole;
            _tmpRole = _cursor.getInt(_cursorIndexOfRole);
            _item.setRole(_tmpRole);
            final String _tmpInviter_user_id;
            _tmpInviter_user_id = _cursor.getString(_cursorIndexOfInviterUserId);
            _item.setInviterUserId(_tmpInviter_user_id);
            final String _tmpInviter_user_name;
            _tmpInviter_user_name = _cursor.getString(_cursorIndexOfInviterUserName);
            _item.setInviterUserName(_tmpInviter_user_name);
            final int _tmpInviter_type;
            _tmpInviter_type = _cursor.getInt(_cursorIndexOfInviteType);
            _item.setInviteType(_tmpInviter_type);
            final String _tmpInviter_head;
            _tmpInviter_head = _cursor.getString(_cursorIndexOfInviteHead);
            _item.setInviteHead(_tmpInviter_head);
            final Long _tmpInviter_time;
            if (_cursor.isNull(_cursorIndexOfInviteTime)) {
              _tmpInviter_time = null;
            } else {
              _tmpInviter_time = _cursor.getLong(_cursorIndexOfInviteTime);
            }
            _item.setInviteTime(_tmpInviter_time);
            final String _tmpJoin_time;
            _tmpJoin_time = _cursor.getString(_cursorIndexOfJoinTime);
            _item.setJoinTime(_tmpJoin_time);
            final String _tmpMember_mark_name;
            _tmpMember_mark_name = _cursor.getString(_cursorIndexOfMarkName);
            _item.setMarkName(_tmpMember_mark_name);
            final int _tmpShow_group_nick_name;
            _tmpShow_group_nick_name = _cursor.getInt(_cursorIndexOfShowGroupNickName);
            _item.setShowGroupNickName(_tmpShow_group_nick_name);
            final int _tmpMute_status;
            _tmpMute_status = _cursor.getInt(_cursorIndexOfMuteStatus);
            _item.setMuteStatus(_tmpMute_status);
            final String _tmpSilence_time;
            _tmpSilence_time = _cursor.getString(_cursorIndexOfSilenceTime);
            _item.setSilenceTime(_tmpSilence_time);
            final int _tmpSex;
            _tmpSex = _cursor.getInt(_cursorIndexOfSex);
            _item.setSex(_tmpSex);
            final Integer _tmpShowExclusiveRedpacket;
            if (_cursor.isNull(_cursorIndexOfShowExclusiveRedpacket)) {
              _tmpShowExclusiveRedpacket = null;
            } else {
              _tmpShowExclusiveRedpacket = _cursor.getInt(_cursorIndexOfShowExclusiveRedpacket);
            }
            _item.setShowExclusiveRedpacket(_tmpShowExclusiveRedpacket);
            final int _tmpProhibitedRedpacket;
            _tmpProhibitedRedpacket = _cursor.getInt(_cursorIndexOfProhibitedRedpacket);
            _item.setProhibitedRedpacket(_tmpProhibitedRedpacket);
            final String _tmpSignature;
            _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
            _item.setSignature(_tmpSignature);
            final Character _tmpFirstUpperCase;
            if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
              _tmpFirstUpperCase = null;
            } else {
              // A non-null code is cast straight to char, so a stored 66 becomes 'B'.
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
            final int _tmpSex_1;
            // Sets sex again from the same column index, which leaves the value read earlier
            // unchanged.
            _tmpSex_1 = _cursor.getInt(_cursorIndexOfSex_1);
            _item.setSex(_tmpSex_1);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query object must survive for the next recompute.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Hands the query back to Room's pool only when this compute object is garbage collected,
        // because every recompute until then still needs it.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Inserts one member in its own transaction with INSERT OR REPLACE, so a row colliding with an
   * existing one on a key replaces it instead of raising an error.
   */
  @Override
  public void insert(GroupMember member) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupMember.insert(member);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same observable member list as getAllowedMembersLive but without the
   * member_prohibitedRedpacket condition: every present member of the group whose member_role is
   * strictly above role, ordered by role and then join_time, refreshed on changes to GroupMember
   * or FriendInfo.
   */
  @Override
  public LiveData<List<GroupMemberOut>> getMembersByRoleLive(String groupId, int role) {
    // With role 0, every present member whose member_role is 1 or more is returned; members with
    // no FriendInfo row still appear, with a null friendRemark.
    final String _sql = "SELECT  FriendInfo.remark AS friendRemark , * FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE member_group_id = ? AND GroupMember.member_is_active = '1' AND member_del = '0' AND member_role>? ORDER BY member_role ASC, join_time ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    // Bound once for the life of this LiveData; watching another group or role means calling the
    // method again for a new LiveData.
    _statement.bindLong(_argIndex, role);
    return new ComputableLiveData<List<GroupMemberOut>>(__db.getQueryExecutor()) {
      public InvalidationTracker.Observer _observer;

      @Override
      public List<GroupMemberOut> compute() {
        // The first compute registers a weak observer on GroupMember and FriendInfo; every later
        // compute skips this block because the field is already set.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("GroupMember", "FriendInfo") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          GroupMemberDaoImpl.databaseOf(GroupMemberDaoImpl.this).getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each recompute rereads all matching rows and builds a brand-new list rather than
        // patching the previous one.
        final Cursor _cursor = GroupMemberDaoImpl.databaseOf(GroupMemberDaoImpl.this).query(_statement);
        try {
          final int _cursorIndexOfFriendRemark = _cursor.getColumnIndexOrThrow("friendRemark");
          final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("member_L_id");
          final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("member_group_id");
          final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("member_id");
          final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("member_nick_name");
          final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("member_head_url");
          final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("member_role");
          final int _cursorIndexOfInviterUserId = _cursor.getColumnIndexOrThrow("inviter_user_id");
          final int _cursorIndexOfInviterUserName = _cursor.getColumnIndexOrThrow("inviter_user_name");
          final int _cursorIndexOfInviteType = _cursor.getColumnIndexOrThrow("inviter_type");
          final int _cursorIndexOfInviteHead = _cursor.getColumnIndexOrThrow("inviter_head");
          final int _cursorIndexOfInviteTime = _cursor.getColumnIndexOrThrow("inviter_time");
          final int _cursorIndexOfJoinTime = _cursor.getColumnIndexOrThrow("join_time");
          final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("member_mark_name");
          final int _cursorIndexOfShowGroupNickName = _cursor.getColumnIndexOrThrow("show_group_nick_name");
          final int _cursorIndexOfMuteStatus = _cursor.getColumnIndexOrThrow("mute_status");
          final int _cursorIndexOfSilenceTime = _cursor.getColumnIndexOrThrow("silence_time");
          final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
          final int _cursorIndexOfShowExclusiveRedpacket = _cursor.getColumnIndexOrThrow("group_is_showExclusiveRedpacket");
          final int _cursorIndexOfProhibitedRedpacket = _cursor.getColumnIndexOrThrow("member_prohibitedRedpacket");
          final int _cursorIndexOfSignature = _cursor.getColumnIndexOrThrow("signature");
          final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("member_first_upper_case");
          final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("member_pin_yin");
          final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("member_is_active");
          final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("member_del");
          final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("member_expand");
          final int _cursorIndexOfSex_1 = _cursor.getColumnIndexOrThrow("sex");
          // An empty result yields an empty list, so observers receive an empty list rather than
          // null.
          final List<GroupMemberOut> _result = new ArrayList<GroupMemberOut>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupMemberOut _item;
            _item = new GroupMemberOut();
            _item.setFriendRemark(_cursor.getString(_cursorIndexOfFriendRemark));
            final Long _tmpMember_L_id;
            if (_cursor.isNull(_cursorIndexOfLId)) {
              _tmpMember_L_id = null;
            } else {
              _tmpMember_L_id = _cursor.getLong(_cursorIndexOfLId);
            }
            _item.setL_id(_tmpMember_L_id);
            final String _tmpMember_group_id;
            _tmpMember_group_id = _cursor.getString(_cursorIndexOfGroupId);
            _item.setGroupId(_tmpMember_group_id);
            final String _tmpMember_id;
            _tmpMember_id = _cursor.getString(_cursorIndexOfMemberId);
            _item.setMemberId(_tmpMember_id);
            final String _tmpMember_nick_name;
            _tmpMember_nick_name = _cursor.getString(_cursorIndexOfNickName);
            _item.setNickName(_tmpMember_nick_name);
            final String _tmpMember_head_url;
            _tmpMember_head_url = _cursor.getString(_cursorIndexOfHeadUrl);
            _item.setHeadUrl(_tmpMember_head_url);
            final int _tmpRole;
            _tmpRole = _cursor.getInt(_cursorIndexOfRole);
            _item.setRole(_tmpRole);
            final String _tmpInviter_user_id;
            _tmpInviter_user_id = _cursor.getString(_cursorIndexOfInviterUserId);
            _item.setInviterUserId(_tmpInviter_user_id);
            final String _tmpInviter_user_name;
            _tmpInviter_user_name = _cursor.getString(_cursorIndexOfInviterUserName);
            _item.setInviterUserName(_tmpInviter_user_name);
            final int _tmpInviter_type;
            _tmpInviter_type = _cursor.getInt(_cursorIndexOfInviteType);
            _item.setInviteType(_tmpInviter_type);
            final String _tmpInviter_head;
            _tmpInviter_head = _cursor.getString(_cursorIndexOfInviteHead);
            _item.setInviteHead(_tmpInviter_head);
            final Long _tmpInviter_time;
            if (_cursor.isNull(_cursorIndexOfInviteTime)) {
              _tmpInviter_time = null;
            } else {
              _tmpInviter_time = _cursor.getLong(_cursorIndexOfInviteTime);
            }
            _item.setInviteTime(_tmpInviter_time);
            final String _tmpJoin_time;
            _tmpJoin_time = _cursor.getString(_cursorIndexOfJoinTime);
            _item.setJoinTime(_tmpJoin_time);
            final String _tmpMember_mark_name;
            _tmpMember_mark_name = _cursor.getString(_cursorIndexOfMarkName);
            _item.setMarkName(_tmpMember_mark_name);
            final int _tmpShow_group_nick_name;
            _tmpShow_group_nick_name = _cursor.getInt(_cursorIndexOfShowGroupNickName);
            _item.setShowGroupNickName(_tmpShow_group_nick_name);
            final int _tmpMute_status;
            _tmpMute_status = _cursor.getInt(_cursorIndexOfMuteStatus);
            _item.setMuteStatus(_tmpMute_status);
            final String _tmpSilence_time;
            _tmpSilence_time = _cursor.getString(_cursorIndexOfSilenceTime);
            _item.setSilenceTime(_tmpSilence_time);
            final int _tmpSex;
            _tmpSex = _cursor.getInt(_cursorIndexOfSex);
            _item.setSex(_tmpSex);
            final Integer _tmpShowExclusiveRedpacket;
            if (_cursor.isNull(_cursorIndexOfShowExclusiveRedpacket)) {
              _tmpShowExclusiveRedpacket = null;
            } else {
              _tmpShowExclusiveRedpacket = _cursor.getInt(_cursorIndexOfShowExclusiveRedpacket);
            }
            _item.setShowExclusiveRedpacket(_tmpShowExclusiveRedpacket);
            final int _tmpProhibitedRedpacket;
            _tmpProhibitedRedpacket = _cursor.getInt(_cursorIndexOfProhibitedRedpacket);
            _item.setProhibitedRedpacket(_tmpProhibitedRedpacket);
            final String _tmpSignature;
            _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
            _item.setSignature(_tmpSignature);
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
            final int _tmpSex_1;
            // The second sex read uses the same index as the first, so the value already set does
            // not change.
            _tmpSex_1 = _cursor.getInt(_cursorIndexOfSex_1);
            _item.setSex(_tmpSex_1);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every compute while the bound query stays open for the next
          // one.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Releases the pooled query once this compute object is garbage collected.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Returns one page of a group's rows in member_role order. There is no member_del or
   * member_is_active filter, so departed members are included, and no FriendInfo join, so
   * friendRemark is never set on the returned items.
   */
  @Override
  public List<GroupMemberOut> getMembersPage(String groupId, int offset, int limit) {
    // SQLite reads LIMIT a,b as offset a and count b: with offset 20 and limit 10 the 21st to 30th
    // rows in member_role order come back. Rows sharing a member_role have no further sort key.
    final String _sql = "SELECT * FROM GroupMember WHERE member_group_id=? ORDER BY member_role ASC LIMIT ?,?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    // offset is placeholder 2 and limit placeholder 3; a negative limit removes the upper bound in
    // SQLite, so every row after the offset is returned.
    _statement.bindLong(_argIndex, offset);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("member_L_id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("member_group_id");
      final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("member_id");
      final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("member_nick_name");
      final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("member_head_url");
      final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("member_role");
      final int _cursorIndexOfInviterUserId = _cursor.getColumnIndexOrThrow("inviter_user_id");
      final int _cursorIndexOfInviterUserName = _cursor.getColumnIndexOrThrow("inviter_user_name");
      final int _cursorIndexOfInviteType = _cursor.getColumnIndexOrThrow("inviter_type");
      final int _cursorIndexOfInviteHead = _cursor.getColumnIndexOrThrow("inviter_head");
      final int _cursorIndexOfInviteTime = _cursor.getColumnIndexOrThrow("inviter_time");
      final int _cursorIndexOfJoinTime = _cursor.getColumnIndexOrThrow("join_time");
      final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("member_mark_name");
      final int _cursorIndexOfShowGroupNickName = _cursor.getColumnIndexOrThrow("show_group_nick_name");
      final int _cursorIndexOfMuteStatus = _cursor.getColumnIndexOrThrow("mute_status");
      final int _cursorIndexOfSilenceTime = _cursor.getColumnIndexOrThrow("silence_time");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfShowExclusiveRedpacket = _cursor.getColumnIndexOrThrow("group_is_showExclusiveRedpacket");
      final int _cursorIndexOfProhibitedRedpacket = _cursor.getColumnIndexOrThrow("member_prohibitedRedpacket");
      final int _cursorIndexOfSignature = _cursor.getColumnIndexOrThrow("signature");
      final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("member_first_upper_case");
      final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("member_pin_yin");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("member_is_active");
      final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("member_del");
      final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("member_expand");
      // An offset past the last row gives an empty list rather than null or an exception.
      final List<GroupMemberOut> _result = new ArrayList<GroupMemberOut>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupMemberOut _item;
        _item = new GroupMemberOut();
        final Long _tmp_L_id;
        if (_cursor.isNull(_cursorIndexOfLId)) {
          _tmp_L_id = null;
        } else {
          _tmp_L_id = _cursor.getLong(_cursorIndexOfLId);
        }
        _item.setL_id(_tmp_L_id);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final String _tmpMemberId;
        _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
        _item.setMemberId(_tmpMemberId);
        final String _tmpNickName;
        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        _item.setNickName(_tmpNickName);
        final String _tmpHeadUrl;
        _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
        _item.setHeadUrl(_tmpHeadUrl);
        final int _tmpRole;
        _tmpRole = _cursor.getInt(_cursorIndexOfRole);
        _item.setRole(_tmpRole);
        final String _tmpInviterUserId;
        _tmpInviterUserId = _cursor.getString(_cursorIndexOfInviterUserId);
        _item.setInviterUserId(_tmpInviterUserId);
        final String _tmpInviterUserName;
        _tmpInviterUserName = _cursor.getString(_cursorIndexOfInviterUserName);
        _item.setInviterUserName(_tmpInviterUserName);
        final int _tmpInviteType;
        _tmpInviteType = _cursor.getInt(_cursorIndexOfInviteType);
        _item.setInviteType(_tmpInviteType);
        final String _tmpInviteHead;
        _tmpInviteHead = _cursor.getString(_cursorIndexOfInviteHead);
        _item.setInviteHead(_tmpInviteHead);
        final Long _tmpInviteTime;
        if (_cursor.isNull(_cursorIndexOfInviteTime)) {
          _tmpInviteTime = null;
        } else {
          _tmpInviteTime = _cursor.getLong(_cursorIndexOfInviteTime);
        }
        _item.setInviteTime(_tmpInviteTime);
        final String _tmpJoinTime;
        _tmpJoinTime = _cursor.getString(_cursorIndexOfJoinTime);
        _item.setJoinTime(_tmpJoinTime);
        final String _tmpMarkName;
        _tmpMarkName = _cursor.getString(_cursorIndexOfMarkName);
        _item.setMarkName(_tmpMarkName);
        final int _tmpShowGroupNickName;
        _tmpShowGroupNickName = _cursor.getInt(_cursorIndexOfShowGroupNickName);
        _item.setShowGroupNickName(_tmpShowGroupNickName);
        final int _tmpMuteStatus;
        _tmpMuteStatus = _cursor.getInt(_cursorIndexOfMuteStatus);
        _item.setMuteStatus(_tmpMuteStatus);
        final String _tmpSilenceTime;
        _tmpSilenceTime = _cursor.getString(_cursorIndexOfSilenceTime);
        _item.setSilenceTime(_tmpSilenceTime);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        _item.setSex(_tmpSex);
        final Integer _tmpShowExclusiveRedpacket;
        if (_cursor.isNull(_cursorIndexOfShowExclusiveRedpacket)) {
          _tmpShowExclusiveRedpacket = null;
        } else {
          _tmpShowExclusiveRedpacket = _cursor.getInt(_cursorIndexOfShowExclusiveRedpacket);
        }
        _item.setShowExclusiveRedpacket(_tmpShowExclusiveRedpacket);
        final int _tmpProhibitedRedpacket;
        _tmpProhibitedRedpacket = _cursor.getInt(_cursorIndexOfProhibitedRedpacket);
        _item.setProhibitedRedpacket(_tmpProhibitedRedpacket);
        final String _tmpSignature;
        _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        _item.setSignature(_tmpSignature);
        final Character _tmpFirstUpperCase;
        if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
          _tmpFirstUpperCase = null;
        } else {
          // Character codes are cast back to char, reversing the numeric form the insertion
          // adapter stored.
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
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool whether or not reading succeeds.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an observable count of present members in a group, recomputed whenever GroupMember
   * changes while the LiveData is observed.
   */
  @Override
  public LiveData<Long> countLiveMembers(String groupId) {
    // count(member_L_id) skips rows whose member_L_id is NULL. An aggregate without GROUP BY
    // always produces exactly one row, so a group with no present members yields 0, not an empty
    // result.
    final String _sql = "SELECT count(member_L_id) FROM GroupMember WHERE member_group_id = ? AND member_is_active = '1' AND member_del = '0'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // Bound once to groupId; every recompute counts the same group.
    return new ComputableLiveData<Long>(__db.getQueryExecutor()) {
      public InvalidationTracker.Observer observer;

      @Override
      public Long compute() {
        if (observer == null) {
          // Only GroupMember is observed because this query reads no other table.
          observer = new InvalidationTracker.Observer("GroupMember") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          GroupMemberDaoImpl.databaseOf(GroupMemberDaoImpl.this).getInvalidationTracker().addWeakObserver(observer);
        }
        final Cursor _cursor = GroupMemberDaoImpl.databaseOf(GroupMemberDaoImpl.this).query(_statement);
        try {
          final Long _result;
          // moveToFirst succeeds on the single aggregate row, and count() never yields NULL, so in
          // practice the result is a number and the null branches stay unused.
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The pooled query is returned once the compute object is garbage collected.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Searches present members of a group with member_role above level and mute_status 1 whose
   * friend remark, nick name or mark name contains key, and returns a plain list synchronously on
   * the calling thread.
   */
  @Override
  public List<GroupMemberOut> searchMembersAboveRole(String groupId, int level, String key) {
    // '%'||?||'%' wraps the key in wildcards, so key 'an' matches 'Dana' and 'Andy'; SQLite's LIKE
    // ignores ASCII case by default, and any % or _ inside the key also act as wildcards. SQLite
    // resolves the friendRemark alias in WHERE to FriendInfo.remark.
    final String _sql = "SELECT  FriendInfo.remark AS friendRemark , * FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE member_group_id = ? AND GroupMember.member_is_active = '1' AND member_del = '0' AND member_role>? AND mute_status=1 AND (friendRemark LIKE '%'||?||'%' OR member_nick_name LIKE '%'||?||'%' OR member_mark_name LIKE '%'||?||'%')  ORDER BY member_role ASC, join_time ASC";
    // Five argument slots: group id, level, then the key three times, once for each LIKE.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    // level fills member_role>?, so level 2 keeps rows with member_role 3 or more.
    _statement.bindLong(_argIndex, level);
    _argIndex = 3;
    // A null key binds NULL to all three LIKEs; '%'||NULL||'%' is NULL, each LIKE yields NULL, and
    // no row passes, so a null key returns an empty list.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 4;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 5;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFriendRemark = _cursor.getColumnIndexOrThrow("friendRemark");
      final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("member_L_id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("member_group_id");
      final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("member_id");
      final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("member_nick_name");
      final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("member_head_url");
      final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("member_role");
      final int _cursorIndexOfInviterUserId = _cursor.getColumnIndexOrThrow("inviter_user_id");
      final int _cursorIndexOfInviterUserName = _cursor.getColumnIndexOrThrow("inviter_user_name");
      final int _cursorIndexOfInviteType = _cursor.getColumnIndexOrThrow("inviter_type");
      final int _cursorIndexOfInviteHead = _cursor.getColumnIndexOrThrow("inviter_head");
      final int _cursorIndexOfInviteTime = _cursor.getColumnIndexOrThrow("inviter_time");
      final int _cursorIndexOfJoinTime = _cursor.getColumnIndexOrThrow("join_time");
      final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("member_mark_name");
      final int _cursorIndexOfShowGroupNickName = _cursor.getColumnIndexOrThrow("show_group_nick_name");
      final int _cursorIndexOfMuteStatus = _cursor.getColumnIndexOrThrow("mute_status");
      final int _cursorIndexOfSilenceTime = _cursor.getColumnIndexOrThrow("silence_time");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfShowExclusiveRedpacket = _cursor.getColumnIndexOrThrow("group_is_showExclusiveRedpacket");
      final int _cursorIndexOfProhibitedRedpacket = _cursor.getColumnIndexOrThrow("member_prohibitedRedpacket");
      final int _cursorIndexOfSignature = _cursor.getColumnIndexOrThrow("signature");
      final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("member_first_upper_case");
      final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("member_pin_yin");
      final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("member_is_active");
      final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("member_del");
      final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("member_expand");
      final int _cursorIndexOfSex_1 = _cursor.getColumnIndexOrThrow("sex");
      final List<GroupMemberOut> _result = new ArrayList<GroupMemberOut>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupMemberOut _item;
        // This method reads every column into locals first and builds the object afterwards; the
        // result is the same as setting each field as it is read.
        final String _tmpFriendRemark;
        _tmpFriendRemark = _cursor.getString(_cursorIndexOfFriendRemark);
        final Long _tmpL_id;
        if (_cursor.isNull(_cursorIndexOfLId)) {
          _tmpL_id = null;
        } else {
          _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
        }
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final String _tmpMemberId;
        _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
        final String _tmpNickName;
        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        final String _tmpHeadUrl;
        _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
        final int _tmpRole;
        _tmpRole = _cursor.getInt(_cursorIndexOfRole);
        final String _tmpInviterUserId;
        _tmpInviterUserId = _cursor.getString(_cursorIndexOfInviterUserId);
        final String _tmpInviterUserName;
        _tmpInviterUserName = _cursor.getString(_cursorIndexOfInviterUserName);
        final int _tmpInviteType;
        _tmpInviteType = _cursor.getInt(_cursorIndexOfInviteType);
        final String _tmpInviteHead;
        _tmpInviteHead = _cursor.getString(_cursorIndexOfInviteHead);
        final Long _tmpInviteTime;
        if (_cursor.isNull(_cursorIndexOfInviteTime)) {
          _tmpInviteTime = null;
        } else {
          _tmpInviteTime = _cursor.getLong(_cursorIndexOfInviteTime);
        }
        final String _tmpJoinTime;
        _tmpJoinTime = _cursor.getString(_cursorIndexOfJoinTime);
        final String _tmpMarkName;
        _tmpMarkName = _cursor.getString(_cursorIndexOfMarkName);
        final int _tmpShowGroupNickName;
        _tmpShowGroupNickName = _cursor.getInt(_cursorIndexOfShowGroupNickName);
        final int _tmpMuteStatus;
        _tmpMuteStatus = _cursor.getInt(_cursorIndexOfMuteStatus);
        final String _tmpSilenceTime;
        _tmpSilenceTime = _cursor.getString(_cursorIndexOfSilenceTime);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        final Integer _tmpShowExclusiveRedpacket;
        if (_cursor.isNull(_cursorIndexOfShowExclusiveRedpacket)) {
          _tmpShowExclusiveRedpacket = null;
        } else {
          _tmpShowExclusiveRedpacket = _cursor.getInt(_cursorIndexOfShowExclusiveRedpacket);
        }
        final int _tmpProhibitedRedpacket;
        _tmpProhibitedRedpacket = _cursor.getInt(_cursorIndexOfProhibitedRedpacket);
        final String _tmpSignature;
        _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        final Character _tmpFirstUpperCase;
        if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
          _tmpFirstUpperCase = null;
        } else {
          _tmpFirstUpperCase = (char) _cursor.getInt(_cursorIndexOfFirstUpperCase);
        }
        final String _tmpPinYin;
        _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
        final boolean _tmpIsActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsActive = _tmp != 0;
        final int _tmpDel;
        _tmpDel = _cursor.getInt(_cursorIndexOfDel);
        final String _tmpExpand;
        _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
        final int _tmpSex_1;
        _tmpSex_1 = _cursor.getInt(_cursorIndexOfSex_1);
        // The item is created only after all columns have been read, so a read that throws never
        // leaves a half-filled object in the list.
        _item = new GroupMemberOut();
        _item.setFriendRemark(_tmpFriendRemark);
        _item.setL_id(_tmpL_id);
        _item.setGroupId(_tmpGroupId);
        _item.setMemberId(_tmpMemberId);
        _item.setNickName(_tmpNickName);
        _item.setHeadUrl(_tmpHeadUrl);
        _item.setRole(_tmpRole);
        _item.setInviterUserId(_tmpInviterUserId);
        _item.setInviterUserName(_tmpInviterUserName);
        _item.setInviteType(_tmpInviteType);
        _item.setInviteHead(_tmpInviteHead);
        _item.setInviteTime(_tmpInviteTime);
        _item.setJoinTime(_tmpJoinTime);
        _item.setMarkName(_tmpMarkName);
        _item.setShowGroupNickName(_tmpShowGroupNickName);
        _item.setMuteStatus(_tmpMuteStatus);
        _item.setSilenceTime(_tmpSilenceTime);
        _item.setSex(_tmpSex);
        _item.setShowExclusiveRedpacket(_tmpShowExclusiveRedpacket);
        _item.setProhibitedRedpacket(_tmpProhibitedRedpacket);
        _item.setSignature(_tmpSignature);
        _item.setFirstUpperCase(_tmpFirstUpperCase);
        _item.setPinYin(_tmpPinYin);
        _item.setActive(_tmpIsActive);
        _item.setDel(_tmpDel);
        _item.setExpand(_tmpExpand);
        // Sets sex a second time from the same column, leaving the value unchanged.
        _item.setSex(_tmpSex_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing in finally keeps the pool intact when a column lookup or read throws.
      _statement.release();
    }
  }

  /**
   * Searches present members of a group by keyword across friend remark, mark name and nick name,
   * with no role or mute condition, ordered by role and then join_time.
   */
  @Override
  public List<GroupMemberOut> searchMembersByKeyword(String groupId, String keyword) {
    // The LIKE conditions come first in this SQL, so the keyword occupies placeholders 1 to 3 and
    // the group id placeholder 4; reordering the WHERE clause would mean reordering the binds as
    // well.
    final String _sql = "SELECT  FriendInfo.remark AS friendRemark , * FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE (friendRemark LIKE '%'||?||'%' OR member_mark_name LIKE '%'||?||'%' OR member_nick_name LIKE '%'||?||'%') AND member_group_id = ? AND GroupMember.member_is_active = '1' AND member_del = '0' ORDER BY member_role ASC, join_time ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // The keyword is bound once for each LIKE; a null keyword makes all three NULL and so returns
    // an empty list.
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 2;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 3;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 4;
    // groupId is bound last, at placeholder 4, matching its position after the LIKE conditions.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFriendRemark = _cursor.getColumnIndexOrThrow("friendRemark");
      final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("member_L_id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("member_group_id");
      final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("member_id");
      final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("member_nick_name");
      final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("member_head_url");
      final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("member_role");
      final int _cursorIndexOfInviterUserId = _cursor.getColumnIndexOrThrow("inviter_user_id");
      final int _cursorIndexOfInviterUserName = _cursor.getColumnIndexOrThrow("inviter_user_name");
      final int _cursorIndexOfInviteType = _cursor.getColumnIndexOrThrow("inviter_type");
      final int _cursorIndexOfInviteHead = _cursor.getColumnIndexOrThrow("inviter_head");
      final int _cursorIndexOfInviteTime = _cursor.getColumnIndexOrThrow("inviter_time");
      final int _cursorIndexOfJoinTime = _cursor.getColumnIndexOrThrow("join_time");
      final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("member_mark_name");
      final int _cursorIndexOfShowGroupNickName = _cursor.getColumnIndexOrThrow("show_group_nick_name");
      final int _cursorIndexOfMuteStatus = _cursor.getColumnIndexOrThrow("mute_status");
      final int _cursorIndexOfSilenceTime = _cursor.getColumnIndexOrThrow("silence_time");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfShowExclusiveRedpacket = _cursor.getColumnIndexOrThrow("group_is_showExclusiveRedpacket");
      final int _cursorIndexOfProhibitedRedpacket = _cursor.getColumnIndexOrThrow("member_prohibitedRedpacket");
      final int _cursorIndexOfSignature = _cursor.getColumnIndexOrThrow("signature");
      final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("member_first_upper_case");
      final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("member_pin_yin");
      final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("member_is_active");
      final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("member_del");
      final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("member_expand");
      final int _cursorIndexOfSex_1 = _cursor.getColumnIndexOrThrow("sex");
      // No match gives an empty list; otherwise rows keep the SQL order of role, then join_time.
      final List<GroupMemberOut> _result = new ArrayList<GroupMemberOut>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupMemberOut _item;
        final String _tmpFriendRemark;
        _tmpFriendRemark = _cursor.getString(_cursorIndexOfFriendRemark);
        final Long _tmpL_id;
        if (_cursor.isNull(_cursorIndexOfLId)) {
          _tmpL_id = null;
        } else {
          _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
        }
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final String _tmpMemberId;
        _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
        final String _tmpNickName;
        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        final String _tmpHeadUrl;
        _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
        final int _tmpRole;
        _tmpRole = _cursor.getInt(_cursorIndexOfRole);
        final String _tmpInviterUserId;
        _tmpInviterUserId = _cursor.getString(_cursorIndexOfInviterUserId);
        final String _tmpInviterUserName;
        _tmpInviterUserName = _cursor.getString(_cursorIndexOfInviterUserName);
        final int _tmpInviteType;
        _tmpInviteType = _cursor.getInt(_cursorIndexOfInviteType);
        final String _tmpInviteHead;
        _tmpInviteHead = _cursor.getString(_cursorIndexOfInviteHead);
        final Long _tmpInviteTime;
        if (_cursor.isNull(_cursorIndexOfInviteTime)) {
          _tmpInviteTime = null;
        } else {
          _tmpInviteTime = _cursor.getLong(_cursorIndexOfInviteTime);
        }
        final String _tmpJoinTime;
        _tmpJoinTime = _cursor.getString(_cursorIndexOfJoinTime);
        final String _tmpMarkName;
        _tmpMarkName = _cursor.getString(_cursorIndexOfMarkName);
        final int _tmpShowGroupNickName;
        _tmpShowGroupNickName = _cursor.getInt(_cursorIndexOfShowGroupNickName);
        final int _tmpMuteStatus;
        _tmpMuteStatus = _cursor.getInt(_cursorIndexOfMuteStatus);
        final String _tmpSilenceTime;
        _tmpSilenceTime = _cursor.getString(_cursorIndexOfSilenceTime);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        final Integer _tmpShowExclusiveRedpacket;
        if (_cursor.isNull(_cursorIndexOfShowExclusiveRedpacket)) {
          _tmpShowExclusiveRedpacket = null;
        } else {
          _tmpShowExclusiveRedpacket = _cursor.getInt(_cursorIndexOfShowExclusiveRedpacket);
        }
        final int _tmpProhibitedRedpacket;
        _tmpProhibitedRedpacket = _cursor.getInt(_cursorIndexOfProhibitedRedpacket);
        final String _tmpSignature;
        _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        final Character _tmpFirstUpperCase;
        if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
          _tmpFirstUpperCase = null;
        } else {
          _tmpFirstUpperCase = (char) _cursor.getInt(_cursorIndexOfFirstUpperCase);
        }
        final String _tmpPinYin;
        _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
        final boolean _tmpIsActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsActive = _tmp != 0;
        final int _tmpDel;
        _tmpDel = _cursor.getInt(_cursorIndexOfDel);
        final String _tmpExpand;
        _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
        final int _tmpSex_1;
        _tmpSex_1 = _cursor.getInt(_cursorIndexOfSex_1);
        // The item is created only once every column has been read.
        _item = new GroupMemberOut();
        _item.setFriendRemark(_tmpFriendRemark);
        _item.setL_id(_tmpL_id);
        _item.setGroupId(_tmpGroupId);
        _item.setMemberId(_tmpMemberId);
        _item.setNickName(_tmpNickName);
        _item.setHeadUrl(_tmpHeadUrl);
        _item.setRole(_tmpRole);
        _item.setInviterUserId(_tmpInviterUserId);
        _item.setInviterUserName(_tmpInviterUserName);
        _item.setInviteType(_tmpInviteType);
        _item.setInviteHead(_tmpInviteHead);
        _item.setInviteTime(_tmpInviteTime);
        _item.setJoinTime(_tmpJoinTime);
        _item.setMarkName(_tmpMarkName);
        _item.setShowGroupNickName(_tmpShowGroupNickName);
        _item.setMuteStatus(_tmpMuteStatus);
        _item.setSilenceTime(_tmpSilenceTime);
        _item.setSex(_tmpSex);
        _item.setShowExclusiveRedpacket(_tmpShowExclusiveRedpacket);
        _item.setProhibitedRedpacket(_tmpProhibitedRedpacket);
        _item.setSignature(_tmpSignature);
        _item.setFirstUpperCase(_tmpFirstUpperCase);
        _item.setPinYin(_tmpPinYin);
        _item.setActive(_tmpIsActive);
        _item.setDel(_tmpDel);
        _item.setExpand(_tmpExpand);
        _item.setSex(_tmpSex_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Cursor and query are released even when mapping throws.
      _statement.release();
    }
  }

  /**
   * Looks up one member of one group regardless of member_del or member_is_active, so a member
   * recorded as departed is still returned, together with the friend remark from a matching
   * FriendInfo row if any.
   */
  @Override
  public GroupMemberOut findGroupMember(String groupId, String memberId) {
    // No ORDER BY: if several rows match the pair, which one is read first is left to SQLite.
    final String _sql = "SELECT FriendInfo.remark AS friendRemark ,* FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE member_group_id = ? AND member_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    // A null memberId binds NULL, and member_id = NULL never matches, so the method then returns
    // null.
    if (memberId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, memberId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFriendRemark = _cursor.getColumnIndexOrThrow("friendRemark");
      final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("member_L_id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("member_group_id");
      final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("member_id");
      final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("member_nick_name");
      final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("member_head_url");
      final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("member_role");
      final int _cursorIndexOfInviterUserId = _cursor.getColumnIndexOrThrow("inviter_user_id");
      final int _cursorIndexOfInviterUserName = _cursor.getColumnIndexOrThrow("inviter_user_name");
      final int _cursorIndexOfInviteType = _cursor.getColumnIndexOrThrow("inviter_type");
      final int _cursorIndexOfInviteHead = _cursor.getColumnIndexOrThrow("inviter_head");
      final int _cursorIndexOfInviteTime = _cursor.getColumnIndexOrThrow("inviter_time");
      final int _cursorIndexOfJoinTime = _cursor.getColumnIndexOrThrow("join_time");
      final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("member_mark_name");
      final int _cursorIndexOfShowGroupNickName = _cursor.getColumnIndexOrThrow("show_group_nick_name");
      final int _cursorIndexOfMuteStatus = _cursor.getColumnIndexOrThrow("mute_status");
      final int _cursorIndexOfSilenceTime = _cursor.getColumnIndexOrThrow("silence_time");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfShowExclusiveRedpacket = _cursor.getColumnIndexOrThrow("group_is_showExclusiveRedpacket");
      final int _cursorIndexOfProhibitedRedpacket = _cursor.getColumnIndexOrThrow("member_prohibitedRedpacket");
      final int _cursorIndexOfSignature = _cursor.getColumnIndexOrThrow("signature");
      final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("member_first_upper_case");
      final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("member_pin_yin");
      final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("member_is_active");
      final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("member_del");
      final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("member_expand");
      final int _cursorIndexOfSex_1 = _cursor.getColumnIndexOrThrow("sex");
      final GroupMemberOut _result;
      // Only the first row is mapped; with no row at all the method returns null, which callers
      // must handle.
      if(_cursor.moveToFirst()) {
        final String _tmpFriendRemark;
        _tmpFriendRemark = _cursor.getString(_cursorIndexOfFriendRemark);
        final Long _tmpL_id;
        if (_cursor.isNull(_cursorIndexOfLId)) {
          _tmpL_id = null;
        } else {
          _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
        }
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final String _tmpMemberId;
        _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
        final String _tmpNickName;
        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        final String _tmpHeadUrl;
        _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
        final int _tmpRole;
        _tmpRole = _cursor.getInt(_cursorIndexOfRole);
        final String _tmpInviterUserId;
        _tmpInviterUserId = _cursor.getString(_cursorIndexOfInviterUserId);
        final String _tmpInviterUserName;
        _tmpInviterUserName = _cursor.getString(_cursorIndexOfInviterUserName);
        final int _tmpInviteType;
        _tmpInviteType = _cursor.getInt(_cursorIndexOfInviteType);
        final String _tmpInviteHead;
        _tmpInviteHead = _cursor.getString(_cursorIndexOfInviteHead);
        final Long _tmpInviteTime;
        if (_cursor.isNull(_cursorIndexOfInviteTime)) {
          _tmpInviteTime = null;
        } else {
          _tmpInviteTime = _cursor.getLong(_cursorIndexOfInviteTime);
        }
        final String _tmpJoinTime;
        _tmpJoinTime = _cursor.getString(_cursorIndexOfJoinTime);
        final String _tmpMarkName;
        _tmpMarkName = _cursor.getString(_cursorIndexOfMarkName);
        final int _tmpShowGroupNickName;
        _tmpShowGroupNickName = _cursor.getInt(_cursorIndexOfShowGroupNickName);
        final int _tmpMuteStatus;
        _tmpMuteStatus = _cursor.getInt(_cursorIndexOfMuteStatus);
        final String _tmpSilenceTime;
        _tmpSilenceTime = _cursor.getString(_cursorIndexOfSilenceTime);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        final Integer _tmpShowExclusiveRedpacket;
        if (_cursor.isNull(_cursorIndexOfShowExclusiveRedpacket)) {
          _tmpShowExclusiveRedpacket = null;
        } else {
          _tmpShowExclusiveRedpacket = _cursor.getInt(_cursorIndexOfShowExclusiveRedpacket);
        }
        final int _tmpProhibitedRedpacket;
        _tmpProhibitedRedpacket = _cursor.getInt(_cursorIndexOfProhibitedRedpacket);
        final String _tmpSignature;
        _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        final Character _tmpFirstUpperCase;
        if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
          _tmpFirstUpperCase = null;
        } else {
          _tmpFirstUpperCase = (char) _cursor.getInt(_cursorIndexOfFirstUpperCase);
        }
        final String _tmpPinYin;
        _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
        final boolean _tmpIsActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsActive = _tmp != 0;
        final int _tmpDel;
        _tmpDel = _cursor.getInt(_cursorIndexOfDel);
        final String _tmpExpand;
        _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
        final int _tmpSex_1;
        _tmpSex_1 = _cursor.getInt(_cursorIndexOfSex_1);
        _result = new GroupMemberOut();
        _result.setFriendRemark(_tmpFriendRemark);
        _result.setL_id(_tmpL_id);
        _result.setGroupId(_tmpGroupId);
        _result.setMemberId(_tmpMemberId);
        _result.setNickName(_tmpNickName);
        _result.setHeadUrl(_tmpHeadUrl);
        _result.setRole(_tmpRole);
        _result.setInviterUserId(_tmpInviterUserId);
        _result.setInviterUserName(_tmpInviterUserName);
        _result.setInviteType(_tmpInviteType);
        _result.setInviteHead(_tmpInviteHead);
        _result.setInviteTime(_tmpInviteTime);
        _result.setJoinTime(_tmpJoinTime);
        _result.setMarkName(_tmpMarkName);
        _result.setShowGroupNickName(_tmpShowGroupNickName);
        _result.setMuteStatus(_tmpMuteStatus);
        _result.setSilenceTime(_tmpSilenceTime);
        _result.setSex(_tmpSex);
        _result.setShowExclusiveRedpacket(_tmpShowExclusiveRedpacket);
        _result.setProhibitedRedpacket(_tmpProhibitedRedpacket);
        _result.setSignature(_tmpSignature);
        _result.setFirstUpperCase(_tmpFirstUpperCase);
        _result.setPinYin(_tmpPinYin);
        _result.setActive(_tmpIsActive);
        _result.setDel(_tmpDel);
        _result.setExpand(_tmpExpand);
        _result.setSex(_tmpSex_1);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }


    /**
     * Returns an observable list of present members of a group with member_role above role and
     * mute_status 1, with friend remarks, recomputed whenever GroupMember or FriendInfo changes
     * while observed.
     */
    @Override
    public LiveData<List<GroupMemberOut>> getMutedMembersAboveRole(String groupId, int role) {
        // Same join and ordering as getMembersByRoleLive with mute_status=1 added; the status
        // number is written into the SQL, so only group id and role are parameters.
        final String _sql = "SELECT  FriendInfo.remark AS friendRemark , * FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE member_group_id = ? AND GroupMember.member_is_active = '1' AND member_del = '0' AND member_role>? AND mute_status=1 ORDER BY member_role ASC, join_time ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (groupId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupId);
        }
        _argIndex = 2;
        // The role fills member_role>?; bound once here, it stays fixed for this LiveData.
        _statement.bindLong(_argIndex, role);
        return new ComputableLiveData<List<GroupMemberOut>>(__db.getQueryExecutor()) {
            // This field gives the observer a strong reference for as long as the LiveData lives,
            // since the tracker only holds it weakly.
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<GroupMemberOut> compute() {
                // Registration happens on the first compute only, so recomputes never add a second
                // observer.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("GroupMember","FriendInfo") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    GroupMemberDaoImpl.databaseOf(GroupMemberDaoImpl.this).getInvalidationTracker().addWeakObserver(_observer);
                }
                // Each compute queries afresh on Room's executor thread with the same bound
                // arguments.
                final Cursor _cursor = GroupMemberDaoImpl.databaseOf(GroupMemberDaoImpl.this).query(_statement);
                try {
                    final int _cursorIndexOfFriendRemark = _cursor.getColumnIndexOrThrow("friendRemark");
                    final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("member_L_id");
                    final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("member_group_id");
                    final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("member_id");
                    final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("member_nick_name");
                    final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("member_head_url");
                    final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("member_role");
                    final int _cursorIndexOfInviterUserId = _cursor.getColumnIndexOrThrow("inviter_user_id");
                    final int _cursorIndexOfInviterUserName = _cursor.getColumnIndexOrThrow("inviter_user_name");
                    final int _cursorIndexOfInviteType = _cursor.getColumnIndexOrThrow("inviter_type");
                    final int _cursorIndexOfInviteHead = _cursor.getColumnIndexOrThrow("inviter_head");
                    final int _cursorIndexOfInviteTime = _cursor.getColumnIndexOrThrow("inviter_time");
                    final int _cursorIndexOfJoinTime = _cursor.getColumnIndexOrThrow("join_time");
                    final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("member_mark_name");
                    final int _cursorIndexOfShowGroupNickName = _cursor.getColumnIndexOrThrow("show_group_nick_name");
                    final int _cursorIndexOfMuteStatus = _cursor.getColumnIndexOrThrow("mute_status");
                    final int _cursorIndexOfSilenceTime = _cursor.getColumnIndexOrThrow("silence_time");
                    final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
                    final int _cursorIndexOfShowExclusiveRedpacket = _cursor.getColumnIndexOrThrow("group_is_showExclusiveRedpacket");
                    final int _cursorIndexOfProhibitedRedpacket = _cursor.getColumnIndexOrThrow("member_prohibitedRedpacket");
                    final int _cursorIndexOfSignature = _cursor.getColumnIndexOrThrow("signature");
                    final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("member_first_upper_case");
                    final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("member_pin_yin");
                    final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("member_is_active");
                    final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("member_del");
                    final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("member_expand");
                    final int _cursorIndexOfSex1 = _cursor.getColumnIndexOrThrow("sex");
                    // No matching member yields an empty list, not null.
                    final List<GroupMemberOut> _result = new ArrayList<GroupMemberOut>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final GroupMemberOut _item;
                        _item = new GroupMemberOut();
                        final String _tmpFriendRemark;
                        _tmpFriendRemark = _cursor.getString(_cursorIndexOfFriendRemark);
                        _item.setFriendRemark(_tmpFriendRemark);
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
                        final String _tmpMemberId;
                        _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
                        _item.setMemberId(_tmpMemberId);
                        final String _tmpNickName;
                        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                        _item.setNickName(_tmpNickName);
                        final String _tmpHeadUrl;
                        _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
                        _item.setHeadUrl(_tmpHeadUrl);
                        final int _tmpRole;
                        _tmpRole = _cursor.getInt(_cursorIndexOfRole);
                        _item.setRole(_tmpRole);
                        final String _tmpInviterUserId;
                        _tmpInviterUserId = _cursor.getString(_cursorIndexOfInviterUserId);
                        _item.setInviterUserId(_tmpInviterUserId);
                        final String _tmpInviterUserName;
                        _tmpInviterUserName = _cursor.getString(_cursorIndexOfInviterUserName);
                        _item.setInviterUserName(_tmpInviterUserName);
                        final int _tmpInviteType;
                        _tmpInviteType = _cursor.getInt(_cursorIndexOfInviteType);
                        _item.setInviteType(_tmpInviteType);
                        final String _tmpInviteHead;
                        _tmpInviteHead = _cursor.getString(_cursorIndexOfInviteHead);
                        _item.setInviteHead(_tmpInviteHead);
                        final Long _tmpInviteTime;
                        if (_cursor.isNull(_cursorIndexOfInviteTime)) {
                            _tmpInviteTime = null;
                        } else {
                            _tmpInviteTime = _cursor.getLong(_cursorIndexOfInviteTime);
                        }
                        _item.setInviteTime(_tmpInviteTime);
                        final String _tmpJoinTime;
                        _tmpJoinTime = _cursor.getString(_cursorIndexOfJoinTime);
                        _item.setJoinTime(_tmpJoinTime);
                        final String _tmpMarkName;
                        _tmpMarkName = _cursor.getString(_cursorIndexOfMarkName);
                        _item.setMarkName(_tmpMarkName);
                        final int _tmpShowGroupNickName;
                        _tmpShowGroupNickName = _cursor.getInt(_cursorIndexOfShowGroupNickName);
                        _item.setShowGroupNickName(_tmpShowGroupNickName);
                        final int _tmpMuteStatus;
                        _tmpMuteStatus = _cursor.getInt(_cursorIndexOfMuteStatus);
                        _item.setMuteStatus(_tmpMuteStatus);
                        final String _tmpSilenceTime;
                        _tmpSilenceTime = _cursor.getString(_cursorIndexOfSilenceTime);
                        _item.setSilenceTime(_tmpSilenceTime);
                        final int _tmpSex;
                        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
                        _item.setSex(_tmpSex);
                        final Integer _tmpShowExclusiveRedpacket;
                        if (_cursor.isNull(_cursorIndexOfShowExclusiveRedpacket)) {
                            _tmpShowExclusiveRedpacket = null;
                        } else {
                            _tmpShowExclusiveRedpacket = _cursor.getInt(_cursorIndexOfShowExclusiveRedpacket);
                        }
                        _item.setShowExclusiveRedpacket(_tmpShowExclusiveRedpacket);
                        final int _tmpProhibitedRedpacket;
                        _tmpProhibitedRedpacket = _cursor.getInt(_cursorIndexOfProhibitedRedpacket);
                        _item.setProhibitedRedpacket(_tmpProhibitedRedpacket);
                        final String _tmpSignature;
                        _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
                        _item.setSignature(_tmpSignature);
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
                        final int _tmpSex1;
                        // The second sex read repeats the earlier one with the same index, so the
                        // value does not change.
                        _tmpSex1 = _cursor.getInt(_cursorIndexOfSex1);
                        _item.setSex(_tmpSex1);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled query is returned only at finalization, because every recompute
                // reuses it.
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Returns an observable list of present members of a group other than memberId, with friend
     * remarks, ordered by role and then join_time, recomputed on changes to GroupMember or
     * FriendInfo.
     */
    @Override
    public LiveData<List<GroupMemberOut>> getMembersExceptMember(String groupId,
            String memberId) {
        // member_id!=? drops exactly the given member; all other present members remain whatever
        // their role or mute status.
        final String _sql = "SELECT  FriendInfo.remark AS friendRemark , * FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE member_group_id = ? AND GroupMember.member_is_active = '1' AND member_del = '0' AND member_id!=? ORDER BY member_role ASC, join_time ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (groupId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupId);
        }
        _argIndex = 2;
        // A null memberId makes member_id != NULL evaluate to NULL for every row, so the list is
        // empty rather than holding everyone.
        if (memberId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, memberId);
        }
        // Both arguments are fixed for the whole lifetime of this LiveData.
        return new ComputableLiveData<List<GroupMemberOut>>(__db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<GroupMemberOut> compute() {
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("GroupMember","FriendInfo") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    GroupMemberDaoImpl.databaseOf(GroupMemberDaoImpl.this).getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = GroupMemberDaoImpl.databaseOf(GroupMemberDaoImpl.this).query(_statement);
                try {
                    final int _cursorIndexOfFriendRemark = _cursor.getColumnIndexOrThrow("friendRemark");
                    final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("member_L_id");
                    final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("member_group_id");
                    final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("member_id");
                    final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("member_nick_name");
                    final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("member_head_url");
                    final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("member_role");
                    final int _cursorIndexOfInviterUserId = _cursor.getColumnIndexOrThrow("inviter_user_id");
                    final int _cursorIndexOfInviterUserName = _cursor.getColumnIndexOrThrow("inviter_user_name");
                    final int _cursorIndexOfInviteType = _cursor.getColumnIndexOrThrow("inviter_type");
                    final int _cursorIndexOfInviteHead = _cursor.getColumnIndexOrThrow("inviter_head");
                    final int _cursorIndexOfInviteTime = _cursor.getColumnIndexOrThrow("inviter_time");
                    final int _cursorIndexOfJoinTime = _cursor.getColumnIndexOrThrow("join_time");
                    final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("member_mark_name");
                    final int _cursorIndexOfShowGroupNickName = _cursor.getColumnIndexOrThrow("show_group_nick_name");
                    final int _cursorIndexOfMuteStatus = _cursor.getColumnIndexOrThrow("mute_status");
                    final int _cursorIndexOfSilenceTime = _cursor.getColumnIndexOrThrow("silence_time");
                    final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
                    final int _cursorIndexOfShowExclusiveRedpacket = _cursor.getColumnIndexOrThrow("group_is_showExclusiveRedpacket");
                    final int _cursorIndexOfProhibitedRedpacket = _cursor.getColumnIndexOrThrow("member_prohibitedRedpacket");
                    final int _cursorIndexOfSignature = _cursor.getColumnIndexOrThrow("signature");
                    final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("member_first_upper_case");
                    final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("member_pin_yin");
                    final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("member_is_active");
                    final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("member_del");
                    final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("member_expand");
                    final int _cursorIndexOfSex1 = _cursor.getColumnIndexOrThrow("sex");
                    final List<GroupMemberOut> _result = new ArrayList<GroupMemberOut>(_cursor.getCount());
                    // Each row becomes a new GroupMemberOut carrying the friend remark when a
                    // FriendInfo row exists and null otherwise.
                    while(_cursor.moveToNext()) {
                        final GroupMemberOut _item;
                        _item = new GroupMemberOut();
                        final String _tmpFriendRemark;
                        _tmpFriendRemark = _cursor.getString(_cursorIndexOfFriendRemark);
                        _item.setFriendRemark(_tmpFriendRemark);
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
                        final String _tmpMemberId;
                        _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
                        _item.setMemberId(_tmpMemberId);
                        final String _tmpNickName;
                        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                        _item.setNickName(_tmpNickName);
                        final String _tmpHeadUrl;
                        _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
                        _item.setHeadUrl(_tmpHeadUrl);
                        final int _tmpRole;
                        _tmpRole = _cursor.getInt(_cursorIndexOfRole);
                        _item.setRole(_tmpRole);
                        final String _tmpInviterUserId;
                        _tmpInviterUserId = _cursor.getString(_cursorIndexOfInviterUserId);
                        _item.setInviterUserId(_tmpInviterUserId);
                        final String _tmpInviterUserName;
                        _tmpInviterUserName = _cursor.getString(_cursorIndexOfInviterUserName);
                        _item.setInviterUserName(_tmpInviterUserName);
                        final int _tmpInviteType;
                        _tmpInviteType = _cursor.getInt(_cursorIndexOfInviteType);
                        _item.setInviteType(_tmpInviteType);
                        final String _tmpInviteHead;
                        _tmpInviteHead = _cursor.getString(_cursorIndexOfInviteHead);
                        _item.setInviteHead(_tmpInviteHead);
                        final Long _tmpInviteTime;
                        if (_cursor.isNull(_cursorIndexOfInviteTime)) {
                            _tmpInviteTime = null;
                        } else {
                            _tmpInviteTime = _cursor.getLong(_cursorIndexOfInviteTime);
                        }
                        _item.setInviteTime(_tmpInviteTime);
                        final String _tmpJoinTime;
                        _tmpJoinTime = _cursor.getString(_cursorIndexOfJoinTime);
                        _item.setJoinTime(_tmpJoinTime);
                        final String _tmpMarkName;
                        _tmpMarkName = _cursor.getString(_cursorIndexOfMarkName);
                        _item.setMarkName(_tmpMarkName);
                        final int _tmpShowGroupNickName;
                        _tmpShowGroupNickName = _cursor.getInt(_cursorIndexOfShowGroupNickName);
                        _item.setShowGroupNickName(_tmpShowGroupNickName);
                        final int _tmpMuteStatus;
                        _tmpMuteStatus = _cursor.getInt(_cursorIndexOfMuteStatus);
                        _item.setMuteStatus(_tmpMuteStatus);
                        final String _tmpSilenceTime;
                        _tmpSilenceTime = _cursor.getString(_cursorIndexOfSilenceTime);
                        _item.setSilenceTime(_tmpSilenceTime);
                        final int _tmpSex;
                        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
                        _item.setSex(_tmpSex);
                        final Integer _tmpShowExclusiveRedpacket;
                        if (_cursor.isNull(_cursorIndexOfShowExclusiveRedpacket)) {
                            _tmpShowExclusiveRedpacket = null;
                        } else {
                            _tmpShowExclusiveRedpacket = _cursor.getInt(_cursorIndexOfShowExclusiveRedpacket);
                        }
                        _item.setShowExclusiveRedpacket(_tmpShowExclusiveRedpacket);
                        final int _tmpProhibitedRedpacket;
                        _tmpProhibitedRedpacket = _cursor.getInt(_cursorIndexOfProhibitedRedpacket);
                        _item.setProhibitedRedpacket(_tmpProhibitedRedpacket);
                        final String _tmpSignature;
                        _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
                        _item.setSignature(_tmpSignature);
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
                        final int _tmpSex1;
                        _tmpSex1 = _cursor.getInt(_cursorIndexOfSex1);
                        _item.setSex(_tmpSex1);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Hands the query back to the pool after the compute object is garbage collected.
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Returns an observable single member of a group with its friend remark, with no member_del or
     * member_is_active filter, re-read whenever GroupMember or FriendInfo changes while observed.
     */
    @Override
    public LiveData<GroupMemberOut> getMember2(String groupId, String memberId) {
        // Same SQL as findGroupMember; the difference is that this result is pushed again as the
        // tables change.
        final String _sql = "SELECT FriendInfo.remark AS friendRemark ,* FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE member_group_id = ? AND member_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (groupId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupId);
        }
        _argIndex = 2;
        if (memberId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, memberId);
        }
        // Unlike the list methods, this ComputableLiveData carries a single object that may be
        // null.
        return new ComputableLiveData<GroupMemberOut>(__db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected GroupMemberOut compute() {
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("GroupMember","FriendInfo") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    GroupMemberDaoImpl.databaseOf(GroupMemberDaoImpl.this).getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = GroupMemberDaoImpl.databaseOf(GroupMemberDaoImpl.this).query(_statement);
                try {
                    final int _cursorIndexOfFriendRemark = _cursor.getColumnIndexOrThrow("friendRemark");
                    final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("member_L_id");
                    final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("member_group_id");
                    final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("member_id");
                    final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("member_nick_name");
                    final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("member_head_url");
                    final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("member_role");
                    final int _cursorIndexOfInviterUserId = _cursor.getColumnIndexOrThrow("inviter_user_id");
                    final int _cursorIndexOfInviterUserName = _cursor.getColumnIndexOrThrow("inviter_user_name");
                    final int _cursorIndexOfInviteType = _cursor.getColumnIndexOrThrow("inviter_type");
                    final int _cursorIndexOfInviteHead = _cursor.getColumnIndexOrThrow("inviter_head");
                    final int _cursorIndexOfInviteTime = _cursor.getColumnIndexOrThrow("inviter_time");
                    final int _cursorIndexOfJoinTime = _cursor.getColumnIndexOrThrow("join_time");
                    final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("member_mark_name");
                    final int _cursorIndexOfShowGroupNickName = _cursor.getColumnIndexOrThrow("show_group_nick_name");
                    final int _cursorIndexOfMuteStatus = _cursor.getColumnIndexOrThrow("mute_status");
                    final int _cursorIndexOfSilenceTime = _cursor.getColumnIndexOrThrow("silence_time");
                    final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
                    final int _cursorIndexOfShowExclusiveRedpacket = _cursor.getColumnIndexOrThrow("group_is_showExclusiveRedpacket");
                    final int _cursorIndexOfProhibitedRedpacket = _cursor.getColumnIndexOrThrow("member_prohibitedRedpacket");
                    final int _cursorIndexOfSignature = _cursor.getColumnIndexOrThrow("signature");
                    final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("member_first_upper_case");
                    final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("member_pin_yin");
                    final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("member_is_active");
                    final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("member_del");
                    final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("member_expand");
                    final int _cursorIndexOfSex1 = _cursor.getColumnIndexOrThrow("sex");
                    final GroupMemberOut _result;
                    // Only the first matching row is mapped; further rows for the same pair are
                    // ignored.
                    if(_cursor.moveToFirst()) {
                        _result = new GroupMemberOut();
                        final String _tmpFriendRemark;
                        _tmpFriendRemark = _cursor.getString(_cursorIndexOfFriendRemark);
                        _result.setFriendRemark(_tmpFriendRemark);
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
                        final String _tmpMemberId;
                        _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
                        _result.setMemberId(_tmpMemberId);
                        final String _tmpNickName;
                        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                        _result.setNickName(_tmpNickName);
                        final String _tmpHeadUrl;
                        _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
                        _result.setHeadUrl(_tmpHeadUrl);
                        final int _tmpRole;
                        _tmpRole = _cursor.getInt(_cursorIndexOfRole);
                        _result.setRole(_tmpRole);
                        final String _tmpInviterUserId;
                        _tmpInviterUserId = _cursor.getString(_cursorIndexOfInviterUserId);
                        _result.setInviterUserId(_tmpInviterUserId);
                        final String _tmpInviterUserName;
                        _tmpInviterUserName = _cursor.getString(_cursorIndexOfInviterUserName);
                        _result.setInviterUserName(_tmpInviterUserName);
                        final int _tmpInviteType;
                        _tmpInviteType = _cursor.getInt(_cursorIndexOfInviteType);
                        _result.setInviteType(_tmpInviteType);
                        final String _tmpInviteHead;
                        _tmpInviteHead = _cursor.getString(_cursorIndexOfInviteHead);
                        _result.setInviteHead(_tmpInviteHead);
                        final Long _tmpInviteTime;
                        if (_cursor.isNull(_cursorIndexOfInviteTime)) {
                            _tmpInviteTime = null;
                        } else {
                            _tmpInviteTime = _cursor.getLong(_cursorIndexOfInviteTime);
                        }
                        _result.setInviteTime(_tmpInviteTime);
                        final String _tmpJoinTime;
                        _tmpJoinTime = _cursor.getString(_cursorIndexOfJoinTime);
                        _result.setJoinTime(_tmpJoinTime);
                        final String _tmpMarkName;
                        _tmpMarkName = _cursor.getString(_cursorIndexOfMarkName);
                        _result.setMarkName(_tmpMarkName);
                        final int _tmpShowGroupNickName;
                        _tmpShowGroupNickName = _cursor.getInt(_cursorIndexOfShowGroupNickName);
                        _result.setShowGroupNickName(_tmpShowGroupNickName);
                        final int _tmpMuteStatus;
                        _tmpMuteStatus = _cursor.getInt(_cursorIndexOfMuteStatus);
                        _result.setMuteStatus(_tmpMuteStatus);
                        final String _tmpSilenceTime;
                        _tmpSilenceTime = _cursor.getString(_cursorIndexOfSilenceTime);
                        _result.setSilenceTime(_tmpSilenceTime);
                        final int _tmpSex;
                        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
                        _result.setSex(_tmpSex);
                        final Integer _tmpShowExclusiveRedpacket;
                        if (_cursor.isNull(_cursorIndexOfShowExclusiveRedpacket)) {
                            _tmpShowExclusiveRedpacket = null;
                        } else {
                            _tmpShowExclusiveRedpacket = _cursor.getInt(_cursorIndexOfShowExclusiveRedpacket);
                        }
                        _result.setShowExclusiveRedpacket(_tmpShowExclusiveRedpacket);
                        final int _tmpProhibitedRedpacket;
                        _tmpProhibitedRedpacket = _cursor.getInt(_cursorIndexOfProhibitedRedpacket);
                        _result.setProhibitedRedpacket(_tmpProhibitedRedpacket);
                        final String _tmpSignature;
                        _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
                        _result.setSignature(_tmpSignature);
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
                        final int _tmpSex1;
                        _tmpSex1 = _cursor.getInt(_cursorIndexOfSex1);
                        _result.setSex(_tmpSex1);
                    } else {
                        // With no row, observers receive null, for example after the member's row
                        // has been physically deleted.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the pooled query when the compute object is garbage collected.
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Physically deletes every row of a group and returns how many rows were removed.
     */
    @Override
    public int deleteByGroupId(String groupId) {
        // Uses the same shared DELETE statement as deleteGroupMember.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByGroup.acquire();
        int _argIndex = 1;
        if (groupId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, groupId);
        }
        // Here the argument is bound before the transaction starts, unlike deleteGroupMember; the
        // outcome is the same because only execution touches the table.
        __db.beginTransaction();
        try {
            // The count is 0 for a group with no rows, and also for a null id, since
            // member_group_id = NULL matches nothing.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // Rollback on failure and release of the statement happen here whatever the outcome.
            __db.endTransaction();
            __preparedStmtOfDeleteByGroup.release(_stmt);
        }
    }

    /**
     * Searches present members of a group whose member_role equals role exactly and whose friend
     * remark, nick name or mark name contains keyword.
     */
    @Override
    public List<GroupMemberOut> searchMembers(String groupId, int role, String keyword) {
        // member_role=? is an exact match, unlike the member_role>? of the other searches, so the
        // ORDER BY on member_role is constant and join_time alone decides the order.
        final String _sql = "SELECT  FriendInfo.remark AS friendRemark , * FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE member_group_id = ? AND GroupMember.member_is_active = '1' AND member_del = '0' AND member_role=? AND (friendRemark LIKE '%'||?||'%' OR member_nick_name LIKE '%'||?||'%' OR member_mark_name LIKE '%'||?||'%')  ORDER BY member_role ASC, join_time ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        if (groupId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupId);
        }
        _argIndex = 2;
        // role is placeholder 2; the keyword fills placeholders 3 to 5.
        _statement.bindLong(_argIndex, role);
        _argIndex = 3;
        // A null keyword turns all three LIKEs into NULL, so the search then returns nothing.
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 4;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 5;
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfFriendRemark = _cursor.getColumnIndexOrThrow("friendRemark");
            final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("member_L_id");
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("member_group_id");
            final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("member_id");
            final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("member_nick_name");
            final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("member_head_url");
            final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("member_role");
            final int _cursorIndexOfInviterUserId = _cursor.getColumnIndexOrThrow("inviter_user_id");
            final int _cursorIndexOfInviterUserName = _cursor.getColumnIndexOrThrow("inviter_user_name");
            final int _cursorIndexOfInviteType = _cursor.getColumnIndexOrThrow("inviter_type");
            final int _cursorIndexOfInviteHead = _cursor.getColumnIndexOrThrow("inviter_head");
            final int _cursorIndexOfInviteTime = _cursor.getColumnIndexOrThrow("inviter_time");
            final int _cursorIndexOfJoinTime = _cursor.getColumnIndexOrThrow("join_time");
            final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("member_mark_name");
            final int _cursorIndexOfShowGroupNickName = _cursor.getColumnIndexOrThrow("show_group_nick_name");
            final int _cursorIndexOfMuteStatus = _cursor.getColumnIndexOrThrow("mute_status");
            final int _cursorIndexOfSilenceTime = _cursor.getColumnIndexOrThrow("silence_time");
            final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
            final int _cursorIndexOfShowExclusiveRedpacket = _cursor.getColumnIndexOrThrow("group_is_showExclusiveRedpacket");
            final int _cursorIndexOfProhibitedRedpacket = _cursor.getColumnIndexOrThrow("member_prohibitedRedpacket");
            final int _cursorIndexOfSignature = _cursor.getColumnIndexOrThrow("signature");
            final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("member_first_upper_case");
            final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("member_pin_yin");
            final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("member_is_active");
            final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("member_del");
            final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("member_expand");
            final int _cursorIndexOfSex_1 = _cursor.getColumnIndexOrThrow("sex");
            // An empty list, not null, is returned when nothing matches.
            final List<GroupMemberOut> _result = new ArrayList<GroupMemberOut>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final GroupMemberOut _item;
                _item = new GroupMemberOut();
                final String _tmpFriendRemark;
                _tmpFriendRemark = _cursor.getString(_cursorIndexOfFriendRemark);
                _item.setFriendRemark(_tmpFriendRemark);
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
                final String _tmpMemberId;
                _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
                _item.setMemberId(_tmpMemberId);
                final String _tmpNickName;
                _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                _item.setNickName(_tmpNickName);
                final String _tmpHeadUrl;
                _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
                _item.setHeadUrl(_tmpHeadUrl);
                final int _tmpRole;
                _tmpRole = _cursor.getInt(_cursorIndexOfRole);
                _item.setRole(_tmpRole);
                final String _tmpInviterUserId;
                _tmpInviterUserId = _cursor.getString(_cursorIndexOfInviterUserId);
                _item.setInviterUserId(_tmpInviterUserId);
                final String _tmpInviterUserName;
                _tmpInviterUserName = _cursor.getString(_cursorIndexOfInviterUserName);
                _item.setInviterUserName(_tmpInviterUserName);
                final int _tmpInviteType;
                _tmpInviteType = _cursor.getInt(_cursorIndexOfInviteType);
                _item.setInviteType(_tmpInviteType);
                final String _tmpInviteHead;
                _tmpInviteHead = _cursor.getString(_cursorIndexOfInviteHead);
                _item.setInviteHead(_tmpInviteHead);
                final Long _tmpInviteTime;
                if (_cursor.isNull(_cursorIndexOfInviteTime)) {
                    _tmpInviteTime = null;
                } else {
                    _tmpInviteTime = _cursor.getLong(_cursorIndexOfInviteTime);
                }
                _item.setInviteTime(_tmpInviteTime);
                final String _tmpJoinTime;
                _tmpJoinTime = _cursor.getString(_cursorIndexOfJoinTime);
                _item.setJoinTime(_tmpJoinTime);
                final String _tmpMarkName;
                _tmpMarkName = _cursor.getString(_cursorIndexOfMarkName);
                _item.setMarkName(_tmpMarkName);
                final int _tmpShowGroupNickName;
                _tmpShowGroupNickName = _cursor.getInt(_cursorIndexOfShowGroupNickName);
                _item.setShowGroupNickName(_tmpShowGroupNickName);
                final int _tmpMuteStatus;
                _tmpMuteStatus = _cursor.getInt(_cursorIndexOfMuteStatus);
                _item.setMuteStatus(_tmpMuteStatus);
                final String _tmpSilenceTime;
                _tmpSilenceTime = _cursor.getString(_cursorIndexOfSilenceTime);
                _item.setSilenceTime(_tmpSilenceTime);
                final int _tmpSex;
                _tmpSex = _cursor.getInt(_cursorIndexOfSex);
                _item.setSex(_tmpSex);
                final Integer _tmpShowExclusiveRedpacket;
                if (_cursor.isNull(_cursorIndexOfShowExclusiveRedpacket)) {
                    _tmpShowExclusiveRedpacket = null;
                } else {
                    _tmpShowExclusiveRedpacket = _cursor.getInt(_cursorIndexOfShowExclusiveRedpacket);
                }
                _item.setShowExclusiveRedpacket(_tmpShowExclusiveRedpacket);
                final int _tmpProhibitedRedpacket;
                _tmpProhibitedRedpacket = _cursor.getInt(_cursorIndexOfProhibitedRedpacket);
                _item.setProhibitedRedpacket(_tmpProhibitedRedpacket);
                final String _tmpSignature;
                _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
                _item.setSignature(_tmpSignature);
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
                final int _tmpSex_1;
                _tmpSex_1 = _cursor.getInt(_cursorIndexOfSex_1);
                // The second sex read leaves the value already set unchanged.
                _item.setSex(_tmpSex_1);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The pooled query is released even after an exception.
            _statement.release();
        }
    }

    /**
     * Writes caller-chosen member_del and member_is_active values for one member of one group. del
     * 1 with isActive 0 has the same effect as deactivateMember, while del 0 with isActive 1 makes
     * the row visible to the filtered reads again.
     */
    @Override
    public void updateMemberState(String groupId, String memberId, int del, int isActive) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        __db.beginTransaction();
        // The int is widened to long for bindLong, which cannot overflow.
        long _del = del;
        try {
            // Placeholders follow the SQL: del is 1, isActive 2, group id 3 and member id 4.
            _stmt.bindLong(1, _del);
            _stmt.bindLong(2, isActive);
            if (groupId == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindString(3, groupId);
            }
            if (memberId == null) {
                _stmt.bindNull(4);
            } else {
                _stmt.bindString(4, memberId);
            }
            // No count is returned; a member without a row in the group leaves the table
            // unchanged.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClear.release(_stmt);
        }
    }

    /**
     * Varargs form of the list insert: all given members are written in one transaction with
     * INSERT OR REPLACE, and a call with no arguments commits an empty transaction.
     */
    @Override
    public void insertMembers(GroupMember... groupMembers) {
        __db.beginTransaction();
        try {
            // Elements are inserted in array order; a failure part way rolls back those already
            // written.
            __insertionAdapterOfGroupMember.insert(groupMembers);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Rewrites every column of each listed member's row, matching rows by member_L_id, all inside
     * one transaction.
     */
    @Override
    public void updateMembers(List<GroupMember> groupMemberList) {
        __db.beginTransaction();
        try {
            // An object with a null id, or an id not in the table, updates nothing. A constraint
            // violation throws, and the transaction then rolls back the earlier updates of the
            // call too. The count returned by handleMultiple is discarded.
            __updateAdapterOfGroupMember.handleMultiple(groupMemberList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns an observable list of every present member of a group with friend remarks, ordered
     * by role and then join_time, recomputed whenever GroupMember or FriendInfo changes while
     * observed.
     */
    @Override
    public LiveData<List<GroupMemberOut>> observeMembers(String groupId) {
        // No role, mute or keyword filter: only the group id and the two presence flags decide
        // which rows appear.
        final String _sql = "SELECT  FriendInfo.remark AS friendRemark , * FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE member_group_id = ? AND GroupMember.member_is_active = '1' AND member_del = '0' ORDER BY member_role ASC, join_time ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (groupId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupId);
        }
        // The single bound argument is fixed for the life of this LiveData.
        return new ComputableLiveData<List<GroupMemberOut>>(__db.getQueryExecutor()) {
            public InvalidationTracker.Observer _observer;

            @Override
            public List<GroupMemberOut> compute() {
                if (_observer == null) {
                    // Registered once, on the first compute, as a weak observer that this object's
                    // field keeps alive.
                    _observer = new InvalidationTracker.Observer("GroupMember", "FriendInfo") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    GroupMemberDaoImpl.databaseOf(GroupMemberDaoImpl.this).getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = GroupMemberDaoImpl.databaseOf(GroupMemberDaoImpl.this).query(_statement);
                try {
                    final int _cursorIndexOfFriendRemark = _cursor.getColumnIndexOrThrow("friendRemark");
                    final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("member_L_id");
                    final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("member_group_id");
                    final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("member_id");
                    final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("member_nick_name");
                    final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("member_head_url");
                    final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("member_role");
                    final int _cursorIndexOfInviterUserId = _cursor.getColumnIndexOrThrow("inviter_user_id");
                    final int _cursorIndexOfInviterUserName = _cursor.getColumnIndexOrThrow("inviter_user_name");
                    final int _cursorIndexOfInviteType = _cursor.getColumnIndexOrThrow("inviter_type");
                    final int _cursorIndexOfInviteHead = _cursor.getColumnIndexOrThrow("inviter_head");
                    final int _cursorIndexOfInviteTime = _cursor.getColumnIndexOrThrow("inviter_time");
                    final int _cursorIndexOfJoinTime = _cursor.getColumnIndexOrThrow("join_time");
                    final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("member_mark_name");
                    final int _cursorIndexOfShowGroupNickName = _cursor.getColumnIndexOrThrow("show_group_nick_name");
                    final int _cursorIndexOfMuteStatus = _cursor.getColumnIndexOrThrow("mute_status");
                    final int _cursorIndexOfSilenceTime = _cursor.getColumnIndexOrThrow("silence_time");
                    final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
                    final int _cursorIndexOfShowExclusiveRedpacket = _cursor.getColumnIndexOrThrow("group_is_showExclusiveRedpacket");
                    final int _cursorIndexOfProhibitedRedpacket = _cursor.getColumnIndexOrThrow("member_prohibitedRedpacket");
                    final int _cursorIndexOfSignature = _cursor.getColumnIndexOrThrow("signature");
                    final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("member_first_upper_case");
                    final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("member_pin_yin");
                    final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("member_is_active");
                    final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("member_del");
                    final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("member_expand");
                    final int _cursorIndexOfSex_1 = _cursor.getColumnIndexOrThrow("sex");
                    // Each recompute builds a fresh list sized to the current row count.
                    final List<GroupMemberOut> _result = new ArrayList<GroupMemberOut>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final GroupMemberOut _item;
                        _item = new GroupMemberOut();
                        final String _tmpFriendRemark;
                        _tmpFriendRemark = _cursor.getString(_cursorIndexOfFriendRemark);
                        _item.setFriendRemark(_tmpFriendRemark);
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
                        final String _tmpMemberId;
                        _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
                        _item.setMemberId(_tmpMemberId);
                        final String _tmpNickName;
                        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                        _item.setNickName(_tmpNickName);
                        final String _tmpHeadUrl;
                        _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
                        _item.setHeadUrl(_tmpHeadUrl);
                        final int _tmpRole;
                        _tmpRole = _cursor.getInt(_cursorIndexOfRole);
                        _item.setRole(_tmpRole);
                        final String _tmpInviterUserId;
                        _tmpInviterUserId = _cursor.getString(_cursorIndexOfInviterUserId);
                        _item.setInviterUserId(_tmpInviterUserId);
                        final String _tmpInviterUserName;
                        _tmpInviterUserName = _cursor.getString(_cursorIndexOfInviterUserName);
                        _item.setInviterUserName(_tmpInviterUserName);
                        final int _tmpInviteType;
                        _tmpInviteType = _cursor.getInt(_cursorIndexOfInviteType);
                        _item.setInviteType(_tmpInviteType);
                        final String _tmpInviteHead;
                        _tmpInviteHead = _cursor.getString(_cursorIndexOfInviteHead);
                        _item.setInviteHead(_tmpInviteHead);
                        final Long _tmpInviteTime;
                        if (_cursor.isNull(_cursorIndexOfInviteTime)) {
                            _tmpInviteTime = null;
                        } else {
                            _tmpInviteTime = _cursor.getLong(_cursorIndexOfInviteTime);
                        }
                        _item.setInviteTime(_tmpInviteTime);
                        final String _tmpJoinTime;
                        _tmpJoinTime = _cursor.getString(_cursorIndexOfJoinTime);
                        _item.setJoinTime(_tmpJoinTime);
                        final String _tmpMarkName;
                        _tmpMarkName = _cursor.getString(_cursorIndexOfMarkName);
                        _item.setMarkName(_tmpMarkName);
                        final int _tmpShowGroupNickName;
                        _tmpShowGroupNickName = _cursor.getInt(_cursorIndexOfShowGroupNickName);
                        _item.setShowGroupNickName(_tmpShowGroupNickName);
                        final int _tmpMuteStatus;
                        _tmpMuteStatus = _cursor.getInt(_cursorIndexOfMuteStatus);
                        _item.setMuteStatus(_tmpMuteStatus);
                        final String _tmpSilenceTime;
                        _tmpSilenceTime = _cursor.getString(_cursorIndexOfSilenceTime);
                        _item.setSilenceTime(_tmpSilenceTime);
                        final int _tmpSex;
                        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
                        _item.setSex(_tmpSex);
                        final Integer _tmpShowExclusiveRedpacket;
                        if (_cursor.isNull(_cursorIndexOfShowExclusiveRedpacket)) {
                            _tmpShowExclusiveRedpacket = null;
                        } else {
                            _tmpShowExclusiveRedpacket = _cursor.getInt(_cursorIndexOfShowExclusiveRedpacket);
                        }
                        _item.setShowExclusiveRedpacket(_tmpShowExclusiveRedpacket);
                        final int _tmpProhibitedRedpacket;
                        _tmpProhibitedRedpacket = _cursor.getInt(_cursorIndexOfProhibitedRedpacket);
                        _item.setProhibitedRedpacket(_tmpProhibitedRedpacket);
                        final String _tmpSignature;
                        _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
                        _item.setSignature(_tmpSignature);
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
                        final int _tmpSex_1;
                        _tmpSex_1 = _cursor.getInt(_cursorIndexOfSex_1);
                        _item.setSex(_tmpSex_1);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed but the query kept, because invalidations rerun it.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Query release is deferred to finalization of the compute object.
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Lists the member_group_id of every row for a member with no presence filter, so groups the
     * member is recorded as having left are included too.
     */
    @Override
    public List<String> findGroupIdsByMember(String memberId) {
        // There is no ORDER BY and no DISTINCT, so the order is up to SQLite and a group appears
        // once per matching row.
        final String _sql = "SELECT member_group_id FROM GroupMember WHERE  member_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (memberId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, memberId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // A single column is selected, so it is read by position 0 rather than by name; no
            // rows gives an empty list.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Cursor and query are released whether or not reading succeeds.
            _statement.release();
        }
    }

  /**
   * Searches present members of a group with member_role above notRole and
   * member_prohibitedRedpacket 0 whose friend remark, nick name or mark name contains key.
   */
  @Override
  public List<GroupMemberOut> searchGroupMembers(String groupId, int notRole, String key) {
    // Same filters as getAllowedMembersLive plus the three-way LIKE; a null key leaves every LIKE
    // NULL and so returns an empty list.
    final String _sql = "SELECT  FriendInfo.remark AS friendRemark , * FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE member_group_id = ? AND GroupMember.member_is_active = '1' AND member_del = '0' AND member_role>? AND member_prohibitedRedpacket=0 AND (friendRemark LIKE '%'||?||'%' OR member_nick_name LIKE '%'||?||'%' OR member_mark_name LIKE '%'||?||'%')  ORDER BY member_role ASC, join_time ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    if (groupId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, groupId);
    }
    // notRole fills member_role>?, so notRole 1 keeps rows with member_role 2 and above.
    _statement.bindLong(2, notRole);
    // the search key is bound once for each of the three LIKE clauses
    if (key == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, key);
    }
    if (key == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, key);
    }
    if (key == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindString(5, key);
    }
    // The query runs synchronously on the calling thread.
    final Cursor _cursor = __db.query(_statement);
    // Declared outside the try so it can be returned after the finally block has closed the
    // cursor; if mapping throws, the exception propagates and nothing is returned.
    final List<GroupMemberOut> _result;
    try {
      final int _cursorIndexOfFriendRemark = _cursor.getColumnIndexOrThrow("friendRemark");
      final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("member_L_id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("member_group_id");
      final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("member_id");
      final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("member_nick_name");
      final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("member_head_url");
      final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("member_role");
      final int _cursorIndexOfInviterUserId = _cursor.getColumnIndexOrThrow("inviter_user_id");
      final int _cursorIndexOfInviterUserName = _cursor.getColumnIndexOrThrow("inviter_user_name");
      final int _cursorIndexOfInviteType = _cursor.getColumnIndexOrThrow("inviter_type");
      final int _cursorIndexOfInviteHead = _cursor.getColumnIndexOrThrow("inviter_head");
      final int _cursorIndexOfInviteTime = _cursor.getColumnIndexOrThrow("inviter_time");
      final int _cursorIndexOfJoinTime = _cursor.getColumnIndexOrThrow("join_time");
      final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("member_mark_name");
      final int _cursorIndexOfShowGroupNickName = _cursor.getColumnIndexOrThrow("show_group_nick_name");
      final int _cursorIndexOfMuteStatus = _cursor.getColumnIndexOrThrow("mute_status");
      final int _cursorIndexOfSilenceTime = _cursor.getColumnIndexOrThrow("silence_time");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfShowExclusiveRedpacket = _cursor.getColumnIndexOrThrow("group_is_showExclusiveRedpacket");
      final int _cursorIndexOfProhibitedRedpacket = _cursor.getColumnIndexOrThrow("member_prohibitedRedpacket");
      final int _cursorIndexOfSignature = _cursor.getColumnIndexOrThrow("signature");
      final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("member_first_upper_case");
      final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("member_pin_yin");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("member_is_active");
      final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("member_del");
      final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("member_expand");
      final int _cursorIndexOfSex_1 = _cursor.getColumnIndexOrThrow("sex");
      // Presized from the cursor's row count; nothing matching gives an empty list.
      _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final GroupMemberOut _item = new GroupMemberOut();
        _item.setFriendRemark(_cursor.getString(_cursorIndexOfFriendRemark));
        // The null check is taken before reading, so a NULL member_L_id becomes a null Long and
        // any other value is boxed.
        final boolean _lIdIsNull = _cursor.isNull(_cursorIndexOfLId);
        // Starts as null and is replaced only when the column holds a value, so a NULL code leaves
        // firstUpperCase null.
        Character _tmpFirstUpperCase = null;
        _item.setL_id(_lIdIsNull ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfLId)));
        _item.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
        _item.setMemberId(_cursor.getString(_cursorIndexOfMemberId));
        _item.setNickName(_cursor.getString(_cursorIndexOfNickName));
        _item.setHeadUrl(_cursor.getString(_cursorIndexOfHeadUrl));
        _item.setRole(_cursor.getInt(_cursorIndexOfRole));
        _item.setInviterUserId(_cursor.getString(_cursorIndexOfInviterUserId));
        _item.setInviterUserName(_cursor.getString(_cursorIndexOfInviterUserName));
        _item.setInviteType(_cursor.getInt(_cursorIndexOfInviteType));
        _item.setInviteHead(_cursor.getString(_cursorIndexOfInviteHead));
        _item.setInviteTime(_cursor.isNull(_cursorIndexOfInviteTime) ? null
            : Long.valueOf(_cursor.getLong(_cursorIndexOfInviteTime)));
        _item.setJoinTime(_cursor.getString(_cursorIndexOfJoinTime));
        _item.setMarkName(_cursor.getString(_cursorIndexOfMarkName));
        _item.setShowGroupNickName(_cursor.getInt(_cursorIndexOfShowGroupNickName));
        _item.setMuteStatus(_cursor.getInt(_cursorIndexOfMuteStatus));
        _item.setSilenceTime(_cursor.getString(_cursorIndexOfSilenceTime));
        _item.setSex(_cursor.getInt(_cursorIndexOfSex));
        final Integer _tmpShowExclusiveRedpacket;
        if (_cursor.isNull(_cursorIndexOfShowExclusiveRedpacket)) {
          _tmpShowExclusiveRedpacket = null;
        } else {
          _tmpShowExclusiveRedpacket = _cursor.getInt(_cursorIndexOfShowExclusiveRedpacket);
        }
        _item.setShowExclusiveRedpacket(_tmpShowExclusiveRedpacket);
        _item.setProhibitedRedpacket(_cursor.getInt(_cursorIndexOfProhibitedRedpacket));
        _item.setSignature(_cursor.getString(_cursorIndexOfSignature));
        // A stored code is cast to char: 90 becomes 'Z'.
        if (!_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
          _tmpFirstUpperCase = (char) _cursor.getInt(_cursorIndexOfFirstUpperCase);
        }
        _item.setFirstUpperCase(_tmpFirstUpperCase);
        _item.setPinYin(_cursor.getString(_cursorIndexOfPinYin));
        final boolean _tmpActive;
        // Any nonzero stored value counts as active, and only 0 gives false.
        if (_cursor.getInt(_cursorIndexOfActive) != 0) {
          _tmpActive = true;
        } else {
          _tmpActive = false;
        }
        _item.setActive(_tmpActive);
        _item.setDel(_cursor.getInt(_cursorIndexOfDel));
        _item.setExpand(_cursor.getString(_cursorIndexOfExpand));
        _item.setSex(_cursor.getInt(_cursorIndexOfSex_1));
        _result.add(_item);
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    // Returned only after the cursor is closed and the query released.
    return _result;
  }

  /**
   * Deletes the given members by member_L_id in one transaction and returns how many rows were
   * actually removed.
   */
  @Override
  public int deleteMembers(List<GroupMember> members) {
    __db.beginTransaction();
    int _total;
    try {
      // handleMultiple adds up the per-object delete counts: for three members of which one has a
      // null id and one is already gone, the total is 1.
      _total = __deletionAdapterOfGroupMember.handleMultiple(members) + 0;
      __db.setTransactionSuccessful();
    } finally {
      // A failure rolls back every delete in the call, and the exception propagates before any
      // count is returned.
      __db.endTransaction();
    }
    return _total;
  }

  /**
   * Returns an observable list of present members of a group whose member_role equals role
   * exactly, with friend remarks, recomputed whenever GroupMember or FriendInfo changes while
   * observed.
   */
  @Override
  public LiveData<List<GroupMemberOut>> observeMembers(String groupId, int role) {
    // With an exact member_role match the ORDER BY on member_role is constant, so join_time alone
    // orders the list.
    final String _sql = "SELECT  FriendInfo.remark AS friendRemark , * FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE member_group_id = ? AND GroupMember.member_is_active = '1' AND member_del = '0' AND member_role=? ORDER BY member_role ASC, join_time ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (groupId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, groupId);
    }
    // role is bound as placeholder 2 and stays fixed for this LiveData.
    _statement.bindLong(2, role);
    return new ComputableLiveData<List<GroupMemberOut>>(__db.getQueryExecutor()) {
      public InvalidationTracker.Observer _observer;

      @Override
      public List<GroupMemberOut> compute() {
        // register once so the data is recomputed whenever either table changes
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("GroupMember", "FriendInfo") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          GroupMemberDaoImpl.databaseOf(GroupMemberDaoImpl.this).getInvalidationTracker().addWeakObserver(_observer);
        }
        // Every recompute queries again on Room's executor thread.
        final Cursor _cursor = GroupMemberDaoImpl.databaseOf(GroupMemberDaoImpl.this).query(_statement);
        // Declared before the try and returned after the finally, once the cursor is closed.
        final List<GroupMemberOut> _result;
        try {
          final int _cursorIndexOfFriendRemark = _cursor.getColumnIndexOrThrow("friendRemark");
          final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("member_L_id");
          final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("member_group_id");
          final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("member_id");
          final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("member_nick_name");
          final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("member_head_url");
          final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("member_role");
          final int _cursorIndexOfInviterUserId = _cursor.getColumnIndexOrThrow("inviter_user_id");
          final int _cursorIndexOfInviterUserName = _cursor.getColumnIndexOrThrow("inviter_user_name");
          final int _cursorIndexOfInviteType = _cursor.getColumnIndexOrThrow("inviter_type");
          final int _cursorIndexOfInviteHead = _cursor.getColumnIndexOrThrow("inviter_head");
          final int _cursorIndexOfInviteTime = _cursor.getColumnIndexOrThrow("inviter_time");
          final int _cursorIndexOfJoinTime = _cursor.getColumnIndexOrThrow("join_time");
          final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("member_mark_name");
          final int _cursorIndexOfShowGroupNickName = _cursor.getColumnIndexOrThrow("show_group_nick_name");
          final int _cursorIndexOfMuteStatus = _cursor.getColumnIndexOrThrow("mute_status");
          final int _cursorIndexOfSilenceTime = _cursor.getColumnIndexOrThrow("silence_time");
          final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
          final int _cursorIndexOfShowExclusiveRedpacket = _cursor.getColumnIndexOrThrow("group_is_showExclusiveRedpacket");
          final int _cursorIndexOfProhibitedRedpacket = _cursor.getColumnIndexOrThrow("member_prohibitedRedpacket");
          final int _cursorIndexOfSignature = _cursor.getColumnIndexOrThrow("signature");
          final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("member_first_upper_case");
          final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("member_pin_yin");
          final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("member_is_active");
          final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("member_del");
          final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("member_expand");
          final int _cursorIndexOfSex_1 = _cursor.getColumnIndexOrThrow("sex");
          _result = new ArrayList<>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GroupMemberOut _item = new GroupMemberOut();
            _item.setFriendRemark(_cursor.getString(_cursorIndexOfFriendRemark));
            final boolean _lIdIsNull = _cursor.isNull(_cursorIndexOfLId);
            // Stays null unless the column holds a character code.
            Character _tmpFirstUpperCase = null;
            _item.setL_id(_lIdIsNull ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfLId)));
            _item.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
            _item.setMemberId(_cursor.getString(_cursorIndexOfMemberId));
            _item.setNickName(_cursor.getString(_cursorIndexOfNickName));
            _item.setHeadUrl(_cursor.getString(_cursorIndexOfHeadUrl));
            _item.setRole(_cursor.getInt(_cursorIndexOfRole));
            _item.setInviterUserId(_cursor.getString(_cursorIndexOfInviterUserId));
            _item.setInviterUserName(_cursor.getString(_cursorIndexOfInviterUserName));
            _item.setInviteType(_cursor.getInt(_cursorIndexOfInviteType));
            _item.setInviteHead(_cursor.getString(_cursorIndexOfInviteHead));
            _item.setInviteTime(_cursor.isNull(_cursorIndexOfInviteTime) ? null
                : Long.valueOf(_cursor.getLong(_cursorIndexOfInviteTime)));
            _item.setJoinTime(_cursor.getString(_cursorIndexOfJoinTime));
            _item.setMarkName(_cursor.getString(_cursorIndexOfMarkName));
            _item.setShowGroupNickName(_cursor.getInt(_cursorIndexOfShowGroupNickName));
            _item.setMuteStatus(_cursor.getInt(_cursorIndexOfMuteStatus));
            _item.setSilenceTime(_cursor.getString(_cursorIndexOfSilenceTime));
            _item.setSex(_cursor.getInt(_cursorIndexOfSex));
            final Integer _tmpShowExclusiveRedpacket;
            if (_cursor.isNull(_cursorIndexOfShowExclusiveRedpacket)) {
              _tmpShowExclusiveRedpacket = null;
            } else {
              _tmpShowExclusiveRedpacket = _cursor.getInt(_cursorIndexOfShowExclusiveRedpacket);
            }
            _item.setShowExclusiveRedpacket(_tmpShowExclusiveRedpacket);
            _item.setProhibitedRedpacket(_cursor.getInt(_cursorIndexOfProhibitedRedpacket));
            _item.setSignature(_cursor.getString(_cursorIndexOfSignature));
            if (!_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
              _tmpFirstUpperCase = (char) _cursor.getInt(_cursorIndexOfFirstUpperCase);
            }
            _item.setFirstUpperCase(_tmpFirstUpperCase);
            _item.setPinYin(_cursor.getString(_cursorIndexOfPinYin));
            final boolean _tmpActive;
            if (_cursor.getInt(_cursorIndexOfActive) != 0) {
              _tmpActive = true;
            } else {
              _tmpActive = false;
            }
            _item.setActive(_tmpActive);
            _item.setDel(_cursor.getInt(_cursorIndexOfDel));
            _item.setExpand(_cursor.getString(_cursorIndexOfExpand));
            _item.setSex(_cursor.getInt(_cursorIndexOfSex_1));
            _result.add(_item);
          }
        } finally {
          _cursor.close();
        }
        // A new list object reaches observers on every recompute.
        return _result;
      }

      @Override
      public void finalize() {
        // Releases the query when this compute object is garbage collected.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Writes nick name and mark name together for one member of one group in a single transaction.
   */
  @Override
  public void updateMemberNames(String groupId, String userId, String name, String markName) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMemberNames.acquire();
    __db.beginTransaction();
    try {
      // A null name or markName binds NULL, so passing null clears that column rather than leaving
      // its old value in place.
      if (name == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, name);
      }
      if (markName == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindString(2, markName);
      }
      if (groupId == null) {
        _stmt.bindNull(3);
      } else {
        _stmt.bindString(3, groupId);
      }
      if (userId == null) {
        _stmt.bindNull(4);
      } else {
        _stmt.bindString(4, userId);
      }
      // The number of rows changed is discarded; an unknown member changes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMemberNames.release(_stmt);
    }
  }

  /**
   * Searches present members of a group with member_role above memberRole and
   * member_prohibitedRedpacket 1 whose friend remark, nick name or mark name contains key.
   */
  @Override
  public List<GroupMemberOut> searchProhibitedRedpacketMembers(String groupId, int memberRole,
      String key) {
    // Identical to searchGroupMembers except that member_prohibitedRedpacket must be 1 instead of
    // 0, so the two searches never return the same row.
    final String _sql = "SELECT  FriendInfo.remark AS friendRemark , * FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE member_group_id = ? AND GroupMember.member_is_active = '1' AND member_del = '0' AND member_role>? AND member_prohibitedRedpacket=1 AND (friendRemark LIKE '%'||?||'%' OR member_nick_name LIKE '%'||?||'%' OR member_mark_name LIKE '%'||?||'%')  ORDER BY member_role ASC, join_time ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    // memberRole is placeholder 2; the key fills 3 to 5, and a null key yields an empty list.
    _statement.bindLong(_argIndex, memberRole);
    _argIndex = 3;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 4;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 5;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFriendRemark = _cursor.getColumnIndexOrThrow("friendRemark");
      final int _cursorIndexOfL_id = _cursor.getColumnIndexOrThrow("member_L_id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("member_group_id");
      final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("member_id");
      final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("member_nick_name");
      final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("member_head_url");
      final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("member_role");
      final int _cursorIndexOfInviterUserId = _cursor.getColumnIndexOrThrow("inviter_user_id");
      final int _cursorIndexOfInviterUserName = _cursor.getColumnIndexOrThrow("inviter_user_name");
      final int _cursorIndexOfInviteType = _cursor.getColumnIndexOrThrow("inviter_type");
      final int _cursorIndexOfInviteHead = _cursor.getColumnIndexOrThrow("inviter_head");
      final int _cursorIndexOfInviteTime = _cursor.getColumnIndexOrThrow("inviter_time");
      final int _cursorIndexOfJoinTime = _cursor.getColumnIndexOrThrow("join_time");
      final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("member_mark_name");
      final int _cursorIndexOfShowGroupNickName = _cursor.getColumnIndexOrThrow("show_group_nick_name");
      final int _cursorIndexOfMuteStatus = _cursor.getColumnIndexOrThrow("mute_status");
      final int _cursorIndexOfSilenceTime = _cursor.getColumnIndexOrThrow("silence_time");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfShowExclusiveRedpacket = _cursor.getColumnIndexOrThrow("group_is_showExclusiveRedpacket");
      final int _cursorIndexOfProhibitedRedpacket = _cursor.getColumnIndexOrThrow("member_prohibitedRedpacket");
      final int _cursorIndexOfSignature = _cursor.getColumnIndexOrThrow("signature");
      final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("member_first_upper_case");
      final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("member_pin_yin");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("member_is_active");
      final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("member_del");
      final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("member_expand");
      final int _cursorIndexOfSex_1 = _cursor.getColumnIndexOrThrow("sex");
      // An empty list is returned when nothing matches.
      final List<GroupMemberOut> _result = new ArrayList<GroupMemberOut>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupMemberOut _item;
        _item = new GroupMemberOut();
        final String _tmpFriendRemark;
        _tmpFriendRemark = _cursor.getString(_cursorIndexOfFriendRemark);
        _item.setFriendRemark(_tmpFriendRemark);
        final Long _tmpL_id;
        if (_cursor.isNull(_cursorIndexOfL_id)) {
          _tmpL_id = null;
        } else {
          _tmpL_id = _cursor.getLong(_cursorIndexOfL_id);
        }
        _item.setL_id(_tmpL_id);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final String _tmpMemberId;
        _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
        _item.setMemberId(_tmpMemberId);
        final String _tmpNickName;
        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        _item.setNickName(_tmpNickName);
        final String _tmpHeadUrl;
        _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
        _item.setHeadUrl(_tmpHeadUrl);
        final int _tmpRole;
        _tmpRole = _cursor.getInt(_cursorIndexOfRole);
        _item.setRole(_tmpRole);
        final String _tmpInviterUserId;
        _tmpInviterUserId = _cursor.getString(_cursorIndexOfInviterUserId);
        _item.setInviterUserId(_tmpInviterUserId);
        final String _tmpInviterUserName;
        _tmpInviterUserName = _cursor.getString(_cursorIndexOfInviterUserName);
        _item.setInviterUserName(_tmpInviterUserName);
        final int _tmpInviteType;
        _tmpInviteType = _cursor.getInt(_cursorIndexOfInviteType);
        _item.setInviteType(_tmpInviteType);
        final String _tmpInviteHead;
        _tmpInviteHead = _cursor.getString(_cursorIndexOfInviteHead);
        _item.setInviteHead(_tmpInviteHead);
        final Long _tmpInviteTime;
        if (_cursor.isNull(_cursorIndexOfInviteTime)) {
          _tmpInviteTime = null;
        } else {
          _tmpInviteTime = _cursor.getLong(_cursorIndexOfInviteTime);
        }
        _item.setInviteTime(_tmpInviteTime);
        final String _tmpJoinTime;
        _tmpJoinTime = _cursor.getString(_cursorIndexOfJoinTime);
        _item.setJoinTime(_tmpJoinTime);
        final String _tmpMarkName;
        _tmpMarkName = _cursor.getString(_cursorIndexOfMarkName);
        _item.setMarkName(_tmpMarkName);
        final int _tmpShowGroupNickName;
        _tmpShowGroupNickName = _cursor.getInt(_cursorIndexOfShowGroupNickName);
        _item.setShowGroupNickName(_tmpShowGroupNickName);
        final int _tmpMuteStatus;
        _tmpMuteStatus = _cursor.getInt(_cursorIndexOfMuteStatus);
        _item.setMuteStatus(_tmpMuteStatus);
        final String _tmpSilenceTime;
        _tmpSilenceTime = _cursor.getString(_cursorIndexOfSilenceTime);
        _item.setSilenceTime(_tmpSilenceTime);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        _item.setSex(_tmpSex);
        final Integer _tmpShowExclusiveRedpacket;
        if (_cursor.isNull(_cursorIndexOfShowExclusiveRedpacket)) {
          _tmpShowExclusiveRedpacket = null;
        } else {
          _tmpShowExclusiveRedpacket = _cursor.getInt(_cursorIndexOfShowExclusiveRedpacket);
        }
        _item.setShowExclusiveRedpacket(_tmpShowExclusiveRedpacket);
        final int _tmpProhibitedRedpacket;
        _tmpProhibitedRedpacket = _cursor.getInt(_cursorIndexOfProhibitedRedpacket);
        _item.setProhibitedRedpacket(_tmpProhibitedRedpacket);
        final String _tmpSignature;
        _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        _item.setSignature(_tmpSignature);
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
        // Any nonzero stored value means active.
        _tmpActive = _cursor.getInt(_cursorIndexOfActive) != 0;
        _item.setActive(_tmpActive);
        final int _tmpDel;
        _tmpDel = _cursor.getInt(_cursorIndexOfDel);
        _item.setDel(_tmpDel);
        final String _tmpExpand;
        _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
        _item.setExpand(_tmpExpand);
        final int _tmpSex_1;
        _tmpSex_1 = _cursor.getInt(_cursorIndexOfSex_1);
        _item.setSex(_tmpSex_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released in finally so the pooled query survives exceptions.
      _statement.release();
    }
  }

  /**
   * Returns the group's row whose member_role is 1, without checking member_del or
   * member_is_active and without the FriendInfo join.
   */
  @Override
  public GroupMember getGroupOwner(String groupId) {
    // groupId is the only placeholder and the role value is written into the SQL. With no ORDER
    // BY, if several rows of the group carry member_role 1, which one is returned is up to SQLite.
    final String _sql = "SELECT * FROM GroupMember WHERE member_role='1' AND member_group_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfL_id = _cursor.getColumnIndexOrThrow("member_L_id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("member_group_id");
      final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("member_id");
      final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("member_nick_name");
      final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("member_head_url");
      final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("member_role");
      final int _cursorIndexOfInviterUserId = _cursor.getColumnIndexOrThrow("inviter_user_id");
      final int _cursorIndexOfInviterUserName = _cursor.getColumnIndexOrThrow("inviter_user_name");
      final int _cursorIndexOfInviteType = _cursor.getColumnIndexOrThrow("inviter_type");
      final int _cursorIndexOfInviteHead = _cursor.getColumnIndexOrThrow("inviter_head");
      final int _cursorIndexOfInviteTime = _cursor.getColumnIndexOrThrow("inviter_time");
      final int _cursorIndexOfJoinTime = _cursor.getColumnIndexOrThrow("join_time");
      final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("member_mark_name");
      final int _cursorIndexOfShowGroupNickName = _cursor.getColumnIndexOrThrow("show_group_nick_name");
      final int _cursorIndexOfMuteStatus = _cursor.getColumnIndexOrThrow("mute_status");
      final int _cursorIndexOfSilenceTime = _cursor.getColumnIndexOrThrow("silence_time");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfShowExclusiveRedpacket = _cursor.getColumnIndexOrThrow("group_is_showExclusiveRedpacket");
      final int _cursorIndexOfProhibitedRedpacket = _cursor.getColumnIndexOrThrow("member_prohibitedRedpacket");
      final int _cursorIndexOfSignature = _cursor.getColumnIndexOrThrow("signature");
      final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("member_first_upper_case");
      final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("member_pin_yin");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("member_is_active");
      final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("member_del");
      final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("member_expand");
      final GroupMember _result;
      // The first row, if any, becomes a GroupMember; no row gives null.
      if(_cursor.moveToFirst()) {
        _result = new GroupMember();
        final Long _tmpL_id;
        if (_cursor.isNull(_cursorIndexOfL_id)) {
          _tmpL_id = null;
        } else {
          _tmpL_id = _cursor.getLong(_cursorIndexOfL_id);
        }
        _result.setL_id(_tmpL_id);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _result.setGroupId(_tmpGroupId);
        final String _tmpMemberId;
        _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
        _result.setMemberId(_tmpMemberId);
        final String _tmpNickName;
        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        _result.setNickName(_tmpNickName);
        final String _tmpHeadUrl;
        _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
        _result.setHeadUrl(_tmpHeadUrl);
        final int _tmpRole;
        _tmpRole = _cursor.getInt(_cursorIndexOfRole);
        _result.setRole(_tmpRole);
        final String _tmpInviterUserId;
        _tmpInviterUserId = _cursor.getString(_cursorIndexOfInviterUserId);
        _result.setInviterUserId(_tmpInviterUserId);
        final String _tmpInviterUserName;
        _tmpInviterUserName = _cursor.getString(_cursorIndexOfInviterUserName);
        _result.setInviterUserName(_tmpInviterUserName);
        final int _tmpInviteType;
        _tmpInviteType = _cursor.getInt(_cursorIndexOfInviteType);
        _result.setInviteType(_tmpInviteType);
        final String _tmpInviteHead;
        _tmpInviteHead = _cursor.getString(_cursorIndexOfInviteHead);
        _result.setInviteHead(_tmpInviteHead);
        final Long _tmpInviteTime;
        if (_cursor.isNull(_cursorIndexOfInviteTime)) {
          _tmpInviteTime = null;
        } else {
          _tmpInviteTime = _cursor.getLong(_cursorIndexOfInviteTime);
        }
        _result.setInviteTime(_tmpInviteTime);
        final String _tmpJoinTime;
        _tmpJoinTime = _cursor.getString(_cursorIndexOfJoinTime);
        _result.setJoinTime(_tmpJoinTime);
        final String _tmpMarkName;
        _tmpMarkName = _cursor.getString(_cursorIndexOfMarkName);
        _result.setMarkName(_tmpMarkName);
        final int _tmpShowGroupNickName;
        _tmpShowGroupNickName = _cursor.getInt(_cursorIndexOfShowGroupNickName);
        _result.setShowGroupNickName(_tmpShowGroupNickName);
        final int _tmpMuteStatus;
        _tmpMuteStatus = _cursor.getInt(_cursorIndexOfMuteStatus);
        _result.setMuteStatus(_tmpMuteStatus);
        final String _tmpSilenceTime;
        _tmpSilenceTime = _cursor.getString(_cursorIndexOfSilenceTime);
        _result.setSilenceTime(_tmpSilenceTime);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        _result.setSex(_tmpSex);
        final Integer _tmpShowExclusiveRedpacket;
        if (_cursor.isNull(_cursorIndexOfShowExclusiveRedpacket)) {
          _tmpShowExclusiveRedpacket = null;
        } else {
          _tmpShowExclusiveRedpacket = _cursor.getInt(_cursorIndexOfShowExclusiveRedpacket);
        }
        _result.setShowExclusiveRedpacket(_tmpShowExclusiveRedpacket);
        final int _tmpProhibitedRedpacket;
        _tmpProhibitedRedpacket = _cursor.getInt(_cursorIndexOfProhibitedRedpacket);
        _result.setProhibitedRedpacket(_tmpProhibitedRedpacket);
        final String _tmpSignature;
        _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        _result.setSignature(_tmpSignature);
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
        _tmpActive = _cursor.getInt(_cursorIndexOfActive) != 0;
        _result.setActive(_tmpActive);
        final int _tmpDel;
        _tmpDel = _cursor.getInt(_cursorIndexOfDel);
        _result.setDel(_tmpDel);
        final String _tmpExpand;
        _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
        _result.setExpand(_tmpExpand);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Physically deletes every row of a group like deleteByGroupId, but binds inside the transaction
   * and returns no count.
   */
  @Override
  public void deleteGroupMember(String groupId) {
    // Acquires the same shared DELETE as deleteByGroupId; concurrent callers get separately
    // compiled statements from Room.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByGroup.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (groupId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupId);
      }
      // A null groupId binds NULL, so nothing is deleted.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByGroup.release(_stmt);
    }
  }

  /**
   * Sets member_mark_name for a member in every group where it has a row, since the statement has
   * no group condition, and returns the number of rows changed.
   */
  @Override
  public int updateMarkName(String userId, String remark) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfInsert.acquire();
    __db.beginTransaction();
    try {
      // remark takes placeholder 1 and userId takes placeholder 2, as in the SQL.
      int _argIndex = 1;
      if (remark == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, remark);
      }
      _argIndex = 2;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      // A member with rows in three groups gives 3; an unknown member gives 0, and the transaction
      // still commits.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfInsert.release(_stmt);
    }
  }

  /**
   * Writes head url and nick name for one member of one group in one transaction; null arguments
   * write NULL into their columns.
   */
  @Override
  public void updateHeadAndNickName(String headUrl, String nickName, String memberId, String groupId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear2.acquire();
    __db.beginTransaction();
    try {
      // The array lists the arguments in placeholder order, so the loop index maps directly: index
      // 0, headUrl, goes to placeholder 1 and index 3, groupId, to placeholder 4. Reordering the
      // array would store values in the wrong columns.
      String[] args = {headUrl, nickName, memberId, groupId};
      for (int i = 0; i < args.length; i++) {
        if (args[i] == null) {
          _stmt.bindNull(i + 1);
        } else {
          _stmt.bindString(i + 1, args[i]);
        }
      }
      // The changed-row count is not returned; a missing member leaves the table as it was.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear2.release(_stmt);
    }
  }

  /**
   * Writes show_group_nick_name for one member of one group in one transaction.
   */
  @Override
  public void updateGroupMemberNickName(int showGroupNickName, String groupId, String memberId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupMemberNickName.acquire();
    __db.beginTransaction();
    // Widened to long for bindLong; the conversion cannot fail or overflow.
    final long _showGroupNickName = showGroupNickName;
    try {
      int _argIndex = 1;
      // Bound first because the SET value comes before the WHERE placeholders in the SQL.
      _stmt.bindLong(_argIndex, _showGroupNickName);
      _argIndex = 2;
      if (groupId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupId);
      }
      _argIndex = 3;
      if (memberId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, memberId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateGroupMemberNickName.release(_stmt);
    }
  }

  /**
   * Searches present members of a group with member_role above memberRole and mute_status 2 whose
   * friend remark, nick name or mark name contains key.
   */
  @Override
  public List<GroupMemberOut> searchMembersWithMuteStatus(String groupId, final int memberRole,
      String key) {
    // Identical to searchMembersAboveRole except that mute_status must be 2 rather than 1, so no
    // row is returned by both searches.
    final String _sql = "SELECT  FriendInfo.remark AS friendRemark , * FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE member_group_id = ? AND GroupMember.member_is_active = '1' AND member_del = '0' AND member_role>? AND mute_status=2 AND (friendRemark LIKE '%'||?||'%' OR member_nick_name LIKE '%'||?||'%' OR member_mark_name LIKE '%'||?||'%')  ORDER BY member_role ASC, join_time ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    // memberRole fills member_role>?, so memberRole 0 keeps every row with member_role 1 or more.
    _statement.bindLong(_argIndex, memberRole);
    _argIndex = 3;
    // The key is bound for each of the three LIKEs; a null key makes the result empty.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 4;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 5;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFriendRemark = _cursor.getColumnIndexOrThrow("friendRemark");
      final int _cursorIndexOfL_id = _cursor.getColumnIndexOrThrow("member_L_id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("member_group_id");
      final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("member_id");
      final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("member_nick_name");
      final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("member_head_url");
      final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("member_role");
      final int _cursorIndexOfInviterUserId = _cursor.getColumnIndexOrThrow("inviter_user_id");
      final int _cursorIndexOfInviterUserName = _cursor.getColumnIndexOrThrow("inviter_user_name");
      final int _cursorIndexOfInviteType = _cursor.getColumnIndexOrThrow("inviter_type");
      final int _cursorIndexOfInviteHead = _cursor.getColumnIndexOrThrow("inviter_head");
      final int _cursorIndexOfInviteTime = _cursor.getColumnIndexOrThrow("inviter_time");
      final int _cursorIndexOfJoinTime = _cursor.getColumnIndexOrThrow("join_time");
      final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("member_mark_name");
      final int _cursorIndexOfShowGroupNickName = _cursor.getColumnIndexOrThrow("show_group_nick_name");
      final int _cursorIndexOfMuteStatus = _cursor.getColumnIndexOrThrow("mute_status");
      final int _cursorIndexOfSilenceTime = _cursor.getColumnIndexOrThrow("silence_time");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfShowExclusiveRedpacket = _cursor.getColumnIndexOrThrow("group_is_showExclusiveRedpacket");
      final int _cursorIndexOfProhibitedRedpacket = _cursor.getColumnIndexOrThrow("member_prohibitedRedpacket");
      final int _cursorIndexOfSignature = _cursor.getColumnIndexOrThrow("signature");
      final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("member_first_upper_case");
      final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("member_pin_yin");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("member_is_active");
      final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("member_del");
      final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("member_expand");
      final int _cursorIndexOfSex_1 = _cursor.getColumnIndexOrThrow("sex");
      // An empty list is returned when nothing matches.
      final List<GroupMemberOut> _result = new ArrayList<GroupMemberOut>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupMemberOut _item;
        _item = new GroupMemberOut();
        final String _tmpFriendRemark;
        _tmpFriendRemark = _cursor.getString(_cursorIndexOfFriendRemark);
        _item.setFriendRemark(_tmpFriendRemark);
        final Long _tmpL_id;
        if (_cursor.isNull(_cursorIndexOfL_id)) {
          _tmpL_id = null;
        } else {
          _tmpL_id = _cursor.getLong(_cursorIndexOfL_id);
        }
        _item.setL_id(_tmpL_id);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final String _tmpMemberId;
        _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
        _item.setMemberId(_tmpMemberId);
        final String _tmpNickName;
        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        _item.setNickName(_tmpNickName);
        final String _tmpHeadUrl;
        _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
        _item.setHeadUrl(_tmpHeadUrl);
        final int _tmpRole;
        _tmpRole = _cursor.getInt(_cursorIndexOfRole);
        _item.setRole(_tmpRole);
        final String _tmpInviterUserId;
        _tmpInviterUserId = _cursor.getString(_cursorIndexOfInviterUserId);
        _item.setInviterUserId(_tmpInviterUserId);
        final String _tmpInviterUserName;
        _tmpInviterUserName = _cursor.getString(_cursorIndexOfInviterUserName);
        _item.setInviterUserName(_tmpInviterUserName);
        final int _tmpInviteType;
        _tmpInviteType = _cursor.getInt(_cursorIndexOfInviteType);
        _item.setInviteType(_tmpInviteType);
        final String _tmpInviteHead;
        _tmpInviteHead = _cursor.getString(_cursorIndexOfInviteHead);
        _item.setInviteHead(_tmpInviteHead);
        final Long _tmpInviteTime;
        if (_cursor.isNull(_cursorIndexOfInviteTime)) {
          _tmpInviteTime = null;
        } else {
          _tmpInviteTime = _cursor.getLong(_cursorIndexOfInviteTime);
        }
        _item.setInviteTime(_tmpInviteTime);
        final String _tmpJoinTime;
        _tmpJoinTime = _cursor.getString(_cursorIndexOfJoinTime);
        _item.setJoinTime(_tmpJoinTime);
        final String _tmpMarkName;
        _tmpMarkName = _cursor.getString(_cursorIndexOfMarkName);
        _item.setMarkName(_tmpMarkName);
        final int _tmpShowGroupNickName;
        _tmpShowGroupNickName = _cursor.getInt(_cursorIndexOfShowGroupNickName);
        _item.setShowGroupNickName(_tmpShowGroupNickName);
        final int _tmpMuteStatus;
        _tmpMuteStatus = _cursor.getInt(_cursorIndexOfMuteStatus);
        _item.setMuteStatus(_tmpMuteStatus);
        final String _tmpSilenceTime;
        _tmpSilenceTime = _cursor.getString(_cursorIndexOfSilenceTime);
        _item.setSilenceTime(_tmpSilenceTime);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        _item.setSex(_tmpSex);
        final Integer _tmpShowExclusiveRedpacket;
        if (_cursor.isNull(_cursorIndexOfShowExclusiveRedpacket)) {
          _tmpShowExclusiveRedpacket = null;
        } else {
          _tmpShowExclusiveRedpacket = _cursor.getInt(_cursorIndexOfShowExclusiveRedpacket);
        }
        _item.setShowExclusiveRedpacket(_tmpShowExclusiveRedpacket);
        final int _tmpProhibitedRedpacket;
        _tmpProhibitedRedpacket = _cursor.getInt(_cursorIndexOfProhibitedRedpacket);
        _item.setProhibitedRedpacket(_tmpProhibitedRedpacket);
        final String _tmpSignature;
        _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        _item.setSignature(_tmpSignature);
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
        // Active is any nonzero stored value.
        _tmpActive = _cursor.getInt(_cursorIndexOfActive) != 0;
        _item.setActive(_tmpActive);
        final int _tmpDel;
        _tmpDel = _cursor.getInt(_cursorIndexOfDel);
        _item.setDel(_tmpDel);
        final String _tmpExpand;
        _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
        _item.setExpand(_tmpExpand);
        final int _tmpSex_1;
        _tmpSex_1 = _cursor.getInt(_cursorIndexOfSex_1);
        _item.setSex(_tmpSex_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query is released after the cursor is closed, even when reading throws.
      _statement.release();
    }
  }

    /**
     * Returns a Single that reads one member of one group with its friend remark and no presence
     * filter each time it is subscribed, and fails with EmptyResultSetException when no row
     * matches.
     */
    @Override
    public Single<GroupMemberOut> getGroupMember(String groupId, String userId) {
        // Same lookup SQL as findGroupMember and getMember2.
        final String __sql = "SELECT FriendInfo.remark AS friendRemark ,* FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE member_group_id = ? AND member_id = ?";
        // The query is bound once here and shared by every subscription to the returned Single.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(__sql, 2);
        int _argIndex = 1;
        if (groupId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupId);
        }
        _argIndex = 2;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        // fromCallable defers the read until subscription and repeats it for each new subscriber;
        // nothing here chooses a thread, so the read runs wherever the subscription happens.
        return Single.fromCallable(new Callable<GroupMemberOut>() {
            @Override
            public GroupMemberOut call() throws Exception {
                // Room refuses this query on the main thread unless main-thread queries are
                // allowed, so subscribing there fails with an error in that case.
                final Cursor _cursor = databaseOf(GroupMemberDaoImpl.this).query(_statement);
                try {
                    final int _cursorIndexOfFriendRemark = _cursor.getColumnIndexOrThrow("friendRemark");
                    final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("member_L_id");
                    final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("member_group_id");
                    final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("member_id");
                    final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("member_nick_name");
                    final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("member_head_url");
                    final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("member_role");
                    final int _cursorIndexOfInviterUserId = _cursor.getColumnIndexOrThrow("inviter_user_id");
                    final int _cursorIndexOfInviterUserName = _cursor.getColumnIndexOrThrow("inviter_user_name");
                    final int _cursorIndexOfInviteType = _cursor.getColumnIndexOrThrow("inviter_type");
                    final int _cursorIndexOfInviteHead = _cursor.getColumnIndexOrThrow("inviter_head");
                    final int _cursorIndexOfInviteTime = _cursor.getColumnIndexOrThrow("inviter_time");
                    final int _cursorIndexOfJoinTime = _cursor.getColumnIndexOrThrow("join_time");
                    final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("member_mark_name");
                    final int _cursorIndexOfShowGroupNickName = _cursor.getColumnIndexOrThrow("show_group_nick_name");
                    final int _cursorIndexOfMuteStatus = _cursor.getColumnIndexOrThrow("mute_status");
                    final int _cursorIndexOfSilenceTime = _cursor.getColumnIndexOrThrow("silence_time");
                    final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
                    final int _cursorIndexOfShowExclusiveRedpacket = _cursor.getColumnIndexOrThrow("group_is_showExclusiveRedpacket");
                    final int _cursorIndexOfProhibitedRedpacket = _cursor.getColumnIndexOrThrow("member_prohibitedRedpacket");
                    final int _cursorIndexOfSignature = _cursor.getColumnIndexOrThrow("signature");
                    final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("member_first_upper_case");
                    final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("member_pin_yin");
                    final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("member_is_active");
                    final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("member_del");
                    final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("member_expand");
                    final int _cursorIndexOfSex1 = _cursor.getColumnIndexOrThrow("sex");
                    final GroupMemberOut _result;
                    // Only the first row is mapped; further rows for the same pair are ignored.
                    if (_cursor.moveToFirst()) {
                        _result = new GroupMemberOut();
                        _result.setFriendRemark(_cursor.getString(_cursorIndexOfFriendRemark));
                        final Long _tmpL_id;
                        if (_cursor.isNull(_cursorIndexOfLId)) {
                            _tmpL_id = null;
                        } else {
                            _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
                        }
                        _result.setL_id(_tmpL_id);
                        _result.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
                        _result.setMemberId(_cursor.getString(_cursorIndexOfMemberId));
                        _result.setNickName(_cursor.getString(_cursorIndexOfNickName));
                        _result.setHeadUrl(_cursor.getString(_cursorIndexOfHeadUrl));
                        _result.setRole(_cursor.getInt(_cursorIndexOfRole));
                        _result.setInviterUserId(_cursor.getString(_cursorIndexOfInviterUserId));
                        _result.setInviterUserName(_cursor.getString(_cursorIndexOfInviterUserName));
                        _result.setInviteType(_cursor.getInt(_cursorIndexOfInviteType));
                        _result.setInviteHead(_cursor.getString(_cursorIndexOfInviteHead));
                        final Long _tmpInviteTime;
                        if (_cursor.isNull(_cursorIndexOfInviteTime)) {
                            _tmpInviteTime = null;
                        } else {
                            _tmpInviteTime = _cursor.getLong(_cursorIndexOfInviteTime);
                        }
                        _result.setInviteTime(_tmpInviteTime);
                        _result.setJoinTime(_cursor.getString(_cursorIndexOfJoinTime));
                        _result.setMarkName(_cursor.getString(_cursorIndexOfMarkName));
                        _result.setShowGroupNickName(_cursor.getInt(_cursorIndexOfShowGroupNickName));
                        _result.setMuteStatus(_cursor.getInt(_cursorIndexOfMuteStatus));
                        _result.setSilenceTime(_cursor.getString(_cursorIndexOfSilenceTime));
                        _result.setSex(_cursor.getInt(_cursorIndexOfSex));
                        final Integer _tmpShowExclusiveRedpacket;
                        if (_cursor.isNull(_cursorIndexOfShowExclusiveRedpacket)) {
                            _tmpShowExclusiveRedpacket = null;
                        } else {
                            _tmpShowExclusiveRedpacket = _cursor.getInt(_cursorIndexOfShowExclusiveRedpacket);
                        }
                        _result.setShowExclusiveRedpacket(_tmpShowExclusiveRedpacket);
                        _result.setProhibitedRedpacket(_cursor.getInt(_cursorIndexOfProhibitedRedpacket));
                        _result.setSignature(_cursor.getString(_cursorIndexOfSignature));
                        final Character _tmpFirstUpperCase;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfFirstUpperCase);
                        }
                        if (_tmp == null) {
                            _tmpFirstUpperCase = null;
                        } else {
                            // Unboxes the Integer and casts it to char, so 97 becomes 'a'.
                            _tmpFirstUpperCase = (char) (int) (_tmp);
                        }
                        _result.setFirstUpperCase(_tmpFirstUpperCase);
                        _result.setPinYin(_cursor.getString(_cursorIndexOfPinYin));
                        final boolean _tmpIsActive;
                        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive) != 0;
                        _result.setActive(_tmpIsActive);
                        _result.setDel(_cursor.getInt(_cursorIndexOfDel));
                        _result.setExpand(_cursor.getString(_cursorIndexOfExpand));
                        _result.setSex(_cursor.getInt(_cursorIndexOfSex1));
                    } else {
                        _result = null;
                    }
                    // A Single cannot emit null, so an absent member becomes an
                    // EmptyResultSetException that reaches the subscriber's onError with the SQL
                    // text in its message.
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed; the query must stay usable for later
                    // subscriptions.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The pooled query is returned when this callable is garbage collected, which can
                // only happen after the Single holding it is unreachable.
                _statement.release();
            }
        });
    }
    /**
     * Returns an observable list of at most refreshNum present members of a group with friend
     * remarks, ordered by role and then join_time, recomputed on changes to GroupMember or
     * FriendInfo.
     */
    @Override
    public LiveData<List<GroupMemberOut>> getGroupMembersLiveData(String groupId, int refreshNum) {
        // LIMIT 0, ? starts at the first row and takes refreshNum rows: with refreshNum 50 and 80
        // present members, the first 50 in role and join_time order are returned.
        final String __sql = "SELECT  FriendInfo.remark AS friendRemark , * FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE member_group_id = ? AND GroupMember.member_is_active = '1' AND member_del = '0' ORDER BY member_role ASC, join_time ASC LIMIT 0, ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(__sql, 2);
        int _argIndex = 1;
        if (groupId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupId);
        }
        _argIndex = 2;
        // refreshNum stays fixed for this LiveData, so showing more rows needs a new call with a
        // larger value. A negative value removes the limit in SQLite, and 0 returns an empty list.
        _statement.bindLong(_argIndex, refreshNum);
        // Recomputed on Room's query executor while observed.
        return new ComputableLiveData<List<GroupMemberOut>>(__db.getQueryExecutor()) {
            public InvalidationTracker.Observer _observer;

            @Override
            public List<GroupMemberOut> compute() {
                // Registers the weak observer on the first compute only.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("GroupMember", "FriendInfo") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    databaseOf(GroupMemberDaoImpl.this).getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = databaseOf(GroupMemberDaoImpl.this).query(_statement);
                try {
                    final int _cursorIndexOfFriendRemark = _cursor.getColumnIndexOrThrow("friendRemark");
                    final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("member_L_id");
                    final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("member_group_id");
                    final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("member_id");
                    final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("member_nick_name");
                    final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("member_head_url");
                    final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("member_role");
                    final int _cursorIndexOfInviterUserId = _cursor.getColumnIndexOrThrow("inviter_user_id");
                    final int _cursorIndexOfInviterUserName = _cursor.getColumnIndexOrThrow("inviter_user_name");
                    final int _cursorIndexOfInviteType = _cursor.getColumnIndexOrThrow("inviter_type");
                    final int _cursorIndexOfInviteHead = _cursor.getColumnIndexOrThrow("inviter_head");
                    final int _cursorIndexOfInviteTime = _cursor.getColumnIndexOrThrow("inviter_time");
                    final int _cursorIndexOfJoinTime = _cursor.getColumnIndexOrThrow("join_time");
                    final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("member_mark_name");
                    final int _cursorIndexOfShowGroupNickName = _cursor.getColumnIndexOrThrow("show_group_nick_name");
                    final int _cursorIndexOfMuteStatus = _cursor.getColumnIndexOrThrow("mute_status");
                    final int _cursorIndexOfSilenceTime = _cursor.getColumnIndexOrThrow("silence_time");
                    final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
                    final int _cursorIndexOfShowExclusiveRedpacket = _cursor.getColumnIndexOrThrow("group_is_showExclusiveRedpacket");
                    final int _cursorIndexOfProhibitedRedpacket = _cursor.getColumnIndexOrThrow("member_prohibitedRedpacket");
                    final int _cursorIndexOfSignature = _cursor.getColumnIndexOrThrow("signature");
                    final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("member_first_upper_case");
                    final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("member_pin_yin");
                    final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("member_is_active");
                    final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("member_del");
                    final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("member_expand");
                    final int _cursorIndexOfSex1 = _cursor.getColumnIndexOrThrow("sex");
                    // An empty list is returned when the group has no present members.
                    final List<GroupMemberOut> _result = new ArrayList<GroupMemberOut>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final GroupMemberOut _item;
                        _item = new GroupMemberOut();
                        _item.setFriendRemark(_cursor.getString(_cursorIndexOfFriendRemark));
                        final Long _tmpL_id;
                        if (_cursor.isNull(_cursorIndexOfLId)) {
                            _tmpL_id = null;
                        } else {
                            _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
                        }
                        _item.setL_id(_tmpL_id);
                        _item.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
                        _item.setMemberId(_cursor.getString(_cursorIndexOfMemberId));
                        _item.setNickName(_cursor.getString(_cursorIndexOfNickName));
                        _item.setHeadUrl(_cursor.getString(_cursorIndexOfHeadUrl));
                        _item.setRole(_cursor.getInt(_cursorIndexOfRole));
                        _item.setInviterUserId(_cursor.getString(_cursorIndexOfInviterUserId));
                        _item.setInviterUserName(_cursor.getString(_cursorIndexOfInviterUserName));
                        _item.setInviteType(_cursor.getInt(_cursorIndexOfInviteType));
                        _item.setInviteHead(_cursor.getString(_cursorIndexOfInviteHead));
                        final Long _tmpInviteTime;
                        if (_cursor.isNull(_cursorIndexOfInviteTime)) {
                            _tmpInviteTime = null;
                        } else {
                            _tmpInviteTime = _cursor.getLong(_cursorIndexOfInviteTime);
                        }
                        _item.setInviteTime(_tmpInviteTime);
                        _item.setJoinTime(_cursor.getString(_cursorIndexOfJoinTime));
                        _item.setMarkName(_cursor.getString(_cursorIndexOfMarkName));
                        _item.setShowGroupNickName(_cursor.getInt(_cursorIndexOfShowGroupNickName));
                        _item.setMuteStatus(_cursor.getInt(_cursorIndexOfMuteStatus));
                        _item.setSilenceTime(_cursor.getString(_cursorIndexOfSilenceTime));
                        _item.setSex(_cursor.getInt(_cursorIndexOfSex));
                        final Integer _tmpShowExclusiveRedpacket;
                        if (_cursor.isNull(_cursorIndexOfShowExclusiveRedpacket)) {
                            _tmpShowExclusiveRedpacket = null;
                        } else {
                            _tmpShowExclusiveRedpacket = _cursor.getInt(_cursorIndexOfShowExclusiveRedpacket);
                        }
                        _item.setShowExclusiveRedpacket(_tmpShowExclusiveRedpacket);
                        _item.setProhibitedRedpacket(_cursor.getInt(_cursorIndexOfProhibitedRedpacket));
                        _item.setSignature(_cursor.getString(_cursorIndexOfSignature));
                        final Character _tmpFirstUpperCase;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfFirstUpperCase);
                        }
                        if (_tmp == null) {
                            _tmpFirstUpperCase = null;
                        } else {
                            // A non-null code becomes its char, so 67 gives 'C'.
                            _tmpFirstUpperCase = (char) (int) (_tmp);
                        }
                        _item.setFirstUpperCase(_tmpFirstUpperCase);
                        _item.setPinYin(_cursor.getString(_cursorIndexOfPinYin));
                        final boolean _tmpIsActive;
                        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive) != 0;
                        _item.setActive(_tmpIsActive);
                        _item.setDel(_cursor.getInt(_cursorIndexOfDel));
                        _item.setExpand(_cursor.getString(_cursorIndexOfExpand));
                        _item.setSex(_cursor.getInt(_cursorIndexOfSex1));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Query release waits for finalization because recomputes reuse the query.
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Searches present members of a group with member_role above role whose friend remark, nick
     * name or mark name contains filter, with no mute or member_prohibitedRedpacket condition.
     */
    @Override
    public List<GroupMemberOut> searchGroupMembers3(String groupId, int role, String filter) {
        // The SQL is split across two string literals; the space leading the second keeps ORDER BY
        // apart from the closing parenthesis of the LIKE group.
        final String __sql = "SELECT  FriendInfo.remark AS friendRemark , * FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE member_group_id = ? AND GroupMember.member_is_active = '1' AND member_del = '0' AND member_role>? AND (friendRemark LIKE '%'||?||'%' OR member_nick_name LIKE '%'||?||'%' OR member_mark_name LIKE '%'||?||'%') "+
                " ORDER BY member_role ASC, join_time ASC";
        // Five argument slots: group id, role, then the filter three times.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(__sql, 5);
        int _argIndex = 1;
        if (groupId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupId);
        }
        _argIndex = 2;
        // role 0 keeps every present member with member_role 1 or more that matches the filter.
        _statement.bindLong(_argIndex, role);
        _argIndex = 3;
        // A null filter makes each LIKE NULL and so returns an empty list.
        if (filter == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, filter);
        }
        _argIndex = 4;
        if (filter == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, filter);
        }
        _argIndex = 5;
        if (filter == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, filter);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfFriendRemark = _cursor.getColumnIndexOrThrow("friendRemark");
            final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("member_L_id");
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("member_group_id");
            final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("member_id");
            final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("member_nick_name");
            final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("member_head_url");
            final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("member_role");
            final int _cursorIndexOfInviterUserId = _cursor.getColumnIndexOrThrow("inviter_user_id");
            final int _cursorIndexOfInviterUserName = _cursor.getColumnIndexOrThrow("inviter_user_name");
            final int _cursorIndexOfInviteType = _cursor.getColumnIndexOrThrow("inviter_type");
            final int _cursorIndexOfInviteHead = _cursor.getColumnIndexOrThrow("inviter_head");
            final int _cursorIndexOfInviteTime = _cursor.getColumnIndexOrThrow("inviter_time");
            final int _cursorIndexOfJoinTime = _cursor.getColumnIndexOrThrow("join_time");
            final int _cursorIndexOfMarkName = _cursor.getColumnIndexOrThrow("member_mark_name");
            final int _cursorIndexOfShowGroupNickName = _cursor.getColumnIndexOrThrow("show_group_nick_name");
            final int _cursorIndexOfMuteStatus = _cursor.getColumnIndexOrThrow("mute_status");
            final int _cursorIndexOfSilenceTime = _cursor.getColumnIndexOrThrow("silence_time");
            final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
            final int _cursorIndexOfShowExclusiveRedpacket = _cursor.getColumnIndexOrThrow("group_is_showExclusiveRedpacket");
            final int _cursorIndexOfProhibitedRedpacket = _cursor.getColumnIndexOrThrow("member_prohibitedRedpacket");
            final int _cursorIndexOfSignature = _cursor.getColumnIndexOrThrow("signature");
            final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("member_first_upper_case");
            final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("member_pin_yin");
            final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("member_is_active");
            final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("member_del");
            final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("member_expand");
            final int _cursorIndexOfSex1 = _cursor.getColumnIndexOrThrow("sex");
            // Empty, not null, when nothing matches.
            final List<GroupMemberOut> _result = new ArrayList<GroupMemberOut>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final GroupMemberOut _item;
                _item = new GroupMemberOut();
                _item.setFriendRemark(_cursor.getString(_cursorIndexOfFriendRemark));
                final Long _tmpL_id;
                if (_cursor.isNull(_cursorIndexOfLId)) {
                    _tmpL_id = null;
                } else {
                    _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
                }
                _item.setL_id(_tmpL_id);
                _item.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
                _item.setMemberId(_cursor.getString(_cursorIndexOfMemberId));
                _item.setNickName(_cursor.getString(_cursorIndexOfNickName));
                _item.setHeadUrl(_cursor.getString(_cursorIndexOfHeadUrl));
                _item.setRole(_cursor.getInt(_cursorIndexOfRole));
                _item.setInviterUserId(_cursor.getString(_cursorIndexOfInviterUserId));
                _item.setInviterUserName(_cursor.getString(_cursorIndexOfInviterUserName));
                _item.setInviteType(_cursor.getInt(_cursorIndexOfInviteType));
                _item.setInviteHead(_cursor.getString(_cursorIndexOfInviteHead));
                final Long _tmpInviteTime;
                if (_cursor.isNull(_cursorIndexOfInviteTime)) {
                    _tmpInviteTime = null;
                } else {
                    _tmpInviteTime = _cursor.getLong(_cursorIndexOfInviteTime);
                }
                _item.setInviteTime(_tmpInviteTime);
                _item.setJoinTime(_cursor.getString(_cursorIndexOfJoinTime));
                _item.setMarkName(_cursor.getString(_cursorIndexOfMarkName));
                _item.setShowGroupNickName(_cursor.getInt(_cursorIndexOfShowGroupNickName));
                _item.setMuteStatus(_cursor.getInt(_cursorIndexOfMuteStatus));
                _item.setSilenceTime(_cursor.getString(_cursorIndexOfSilenceTime));
                _item.setSex(_cursor.getInt(_cursorIndexOfSex));
                final Integer _tmpShowExclusiveRedpacket;
                if (_cursor.isNull(_cursorIndexOfShowExclusiveRedpacket)) {
                    _tmpShowExclusiveRedpacket = null;
                } else {
                    _tmpShowExclusiveRedpacket = _cursor.getInt(_cursorIndexOfShowExclusiveRedpacket);
                }
                _item.setShowExclusiveRedpacket(_tmpShowExclusiveRedpacket);
                _item.setProhibitedRedpacket(_cursor.getInt(_cursorIndexOfProhibitedRedpacket));
                _item.setSignature(_cursor.getString(_cursorIndexOfSignature));
                final Character _tmpFirstUpperCase;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfFirstUpperCase);
                }
                if (_tmp == null) {
                    _tmpFirstUpperCase = null;
                } else {
                    // A non-null code becomes a char by unboxing and then casting.
                    _tmpFirstUpperCase = (char) (int) (_tmp);
                }
                _item.setFirstUpperCase(_tmpFirstUpperCase);
                _item.setPinYin(_cursor.getString(_cursorIndexOfPinYin));
                final boolean _tmpIsActive;
                _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive) != 0;
                _item.setActive(_tmpIsActive);
                _item.setDel(_cursor.getInt(_cursorIndexOfDel));
                _item.setExpand(_cursor.getString(_cursorIndexOfExpand));
                _item.setSex(_cursor.getInt(_cursorIndexOfSex1));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The pooled query is released after the cursor closes, even when reading throws.
            _statement.release();
        }
    }

    /**
     * Sets member_role to 1 for ownerId and to 0 for oldOwnerId within one group in a single
     * statement, leaving every other row of the group untouched.
     */
    @Override
    public void updateGroupJoins(String groupId, String oldOwnerId, String ownerId) {
        // CASE compares each matched row's member_id with placeholder 1: with oldOwnerId 'a' and
        // ownerId 'b', row 'b' gets 1 and row 'a' gets 0. If both ids are equal, only that row
        // matches and it gets 1. The statement is compiled on every call instead of coming from a
        // shared statement.
        final SupportSQLiteStatement _stmt = __db.compileStatement("UPDATE GroupMember SET member_role = CASE member_id WHEN ? THEN 1 ELSE 0 END"
                + " WHERE member_group_id = ? AND member_id IN (?, ?)");
        // The transaction makes both row changes commit or roll back together.
        __db.beginTransaction();
        try {
            // Arguments go straight to bindString with no null branch, unlike the rest of this
            // class, so all three ids must be non-null. ownerId is bound twice, once for the CASE
            // and once for the IN list.
            _stmt.bindString(1, ownerId);
            _stmt.bindString(2, groupId);
            _stmt.bindString(3, oldOwnerId);
            _stmt.bindString(4, ownerId);
            // The changed-row count is not used; an id with no row in the group is simply not
            // changed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
