package app.net;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.umbrella.im.db.table.GroupMember;
import java.util.List;

/**
 * Data access for the GroupMember table. Every write method runs in its own transaction and
 * commits only if its statement finishes without throwing. Each shared statement taken with
 * acquire() is handed back with release() in a finally block.
 */
public final class GroupMemberDaoImpl implements GroupMemberDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<GroupMember> __insertionAdapterOfGroupMember;

  public final EntityDeletionOrUpdateAdapter<GroupMember> __deletionAdapterOfGroupMember;

  public final EntityDeletionOrUpdateAdapter<GroupMember> __updateAdapterOfGroupMember;

  public final SharedSQLiteStatement __preparedStmtOfDeleteStatement2;

  public final SharedSQLiteStatement __preparedStmtOfDeactivateMember;

  public final SharedSQLiteStatement __preparedStmtOfClear;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByGroup;

  public final SharedSQLiteStatement __preparedStmtOfDelete;

  public final SharedSQLiteStatement __preparedStmtOfDeleteStatement3;

  public final SharedSQLiteStatement __preparedStmtOfUpdateInviter;

  public final SharedSQLiteStatement __preparedStmtOfInsert;

  public final SharedSQLiteStatement __preparedStmtOfUpdateGroupMember;

  public final SharedSQLiteStatement __preparedStmtOfClear2;

  public GroupMemberDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupMember = new EntityInsertionAdapter<GroupMember>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes a conflicting row before inserting the new one, so a conflict
        // replaces the whole stored row. Every column is rebound from the entity, so fields left
        // null in the entity become NULL in the table.
        return "INSERT OR REPLACE INTO `GroupMember`(`member_L_id`,`member_group_id`,`member_id`,`member_nick_name`,`member_head_url`,`member_role`,`inviter_user_id`,`inviter_user_name`,`inviter_type`,`inviter_head`,`inviter_time`,`join_time`,`member_mark_name`,`show_group_nick_name`,`mute_status`,`silence_time`,`sex`,`group_is_showExclusiveRedpacket`,`member_prohibitedRedpacket`,`signature`,`member_first_upper_case`,`member_pin_yin`,`member_is_active`,`member_del`,`member_expand`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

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
        // Primitive getters can't return null, so these columns are bound without a null check and
        // always get a number.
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
          // The Character is bound as its numeric code, for example 'A' is stored as 65. getMember
          // turns it back into a char with a cast.
          stmt.bindLong(21, value.getFirstUpperCase());
        }
        if (value.getPinYin() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getPinYin());
        }
        final int _tmp;
        // The boolean is stored as 1 or 0. Reading treats any non-zero value as true.
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(23, _tmp);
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
        // The row is matched on member_L_id alone. An entity with a null id binds NULL, and `=
        // NULL` matches no row, so nothing is deleted.
        return "DELETE FROM `GroupMember` WHERE `member_L_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupMember value) {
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
        // OR ABORT stops the statement on a constraint violation and undoes that statement's
        // changes. The key column is also set, from the same value used in the WHERE clause.
        return "UPDATE OR ABORT `GroupMember` SET `member_L_id` = ?,`member_group_id` = ?,`member_id` = ?,`member_nick_name` = ?,`member_head_url` = ?,`member_role` = ?,`inviter_user_id` = ?,`inviter_user_name` = ?,`inviter_type` = ?,`inviter_head` = ?,`inviter_time` = ?,`join_time` = ?,`member_mark_name` = ?,`show_group_nick_name` = ?,`mute_status` = ?,`silence_time` = ?,`sex` = ?,`group_is_showExclusiveRedpacket` = ?,`member_prohibitedRedpacket` = ?,`signature` = ?,`member_first_upper_case` = ?,`member_pin_yin` = ?,`member_is_active` = ?,`member_del` = ?,`member_expand` = ? WHERE `member_L_id` = ?";
      }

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
        // Parameter 26 is the WHERE key and repeats the id bound at index 1. A null id matches no
        // row, so the update changes nothing.
        if (value.getL_id() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getL_id());
        }
      }
    };
    // Each shared statement is compiled on first use and then reused. A caller that acquires one
    // must release it, or later callers get a fresh copy instead of the cached one.
    this.__preparedStmtOfDeleteStatement2 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE GroupMember SET member_role = ? WHERE member_group_id = ? AND member_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeactivateMember = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both flags change in one statement, so getMember stops returning the member while the
        // row itself stays in the table. The placeholders are member_id first, then
        // member_group_id.
        final String _query = "UPDATE GroupMember SET  member_is_active=0,member_del=1 WHERE member_id=? AND member_group_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE GroupMember SET member_del = ?,member_is_active = ? WHERE member_group_id = ? AND member_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This removes every row of the group, including members already flagged as deleted or
        // inactive.
        final String _query = "DELETE FROM GroupMember WHERE member_group_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE GroupMember SET member_role =3 WHERE member_group_id = ? AND member_role=1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteStatement3 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE GroupMember SET member_mark_name=? WHERE member_id=? AND member_group_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateInviter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE GroupMember SET inviter_type=?,inviter_user_name=?,inviter_head=?,inviter_time=?  WHERE member_group_id=? AND member_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfInsert = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The match is on member_id only, so the mark name changes in every group that member
        // belongs to.
        final String _query = "UPDATE GroupMember SET member_mark_name=? WHERE member_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroupMember = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE GroupMember SET mute_status=? WHERE member_id=? AND member_group_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfClear2 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE GroupMember SET member_head_url=?,member_nick_name=? WHERE member_id=? AND member_group_id =?";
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
    // Only rows with member_del 0 and member_is_active 1 match. A member deactivated through
    // deactivateMember therefore reads as null here.
    final String _sql = "SELECT * FROM GroupMember WHERE member_group_id = ? AND member_id = ? AND member_del = '0' AND member_is_active = '1'";
    final int _argCount = 2;
    // The query object comes from a shared pool and goes back in the finally block. It must not be
    // used after release().
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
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
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name because SELECT * gives no fixed order. A missing column
      // throws instead of reading the wrong field.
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
      // Only the first matching row is read, and any further matches are ignored. With no match
      // the method returns null rather than an empty member.
      if(_cursor.moveToFirst()) {
        _result = new GroupMember();
        final Long _tmpL_id;
        // Nullable columns are checked with isNull first, so a stored NULL stays null instead of
        // turning into a number.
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
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfFirstUpperCase);
        }
        // The stored code becomes a char again, for example 65 becomes 'A'. A NULL column gives a
        // null Character.
        _tmpFirstUpperCase = _tmp == null ? null : (char)(_tmp.intValue());
        _result.setFirstUpperCase(_tmpFirstUpperCase);
        final String _tmpPinYin;
        _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
        _result.setPinYin(_tmpPinYin);
        final boolean _tmpIsActive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        _tmpIsActive = _tmp_1 != 0;
        _result.setActive(_tmpIsActive);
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
      // The cursor is closed before the query goes back to the pool, and this happens even when
      // reading throws.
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
    // The statement is acquired before the transaction begins and released only after the
    // transaction has ended.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeactivateMember.acquire();
    __db.beginTransaction();
    try {
      // The order follows the SQL, member_id and then group_id. This is the reverse of the
      // method's other group/member statements.
      int _argIndex = 1;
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
      _stmt.executeUpdateDelete();
      // Without this call, endTransaction() rolls the update back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeactivateMember.release(_stmt);
    }
  }

  /**
   * <insert:添加群成员
   * @param members 成员实体类
   */
  @Override
  public void insertMembers(List<GroupMember> members) {
    // The whole list is written in one transaction, so one failing row rolls back all of them. An
    // empty list commits nothing.
    __db.beginTransaction();
    try {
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
    // The binding order follows the SQL placeholders (markName, userId, groupId), not the order of
    // the method parameters.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStatement3.acquire();
    __db.beginTransaction();
    try {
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
      // The count is 0 when no row has that member and group. Inactive or deleted rows are updated
      // too, because this WHERE clause does not check those flags.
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
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateInviter.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // type is bound first because inviter_type is the first placeholder in the SQL, even though
      // inviterName comes first in the signature. inviter_user_id is left unchanged.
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
      // The affected-row count is discarded, so a member that isn't stored changes nothing and
      // raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateInviter.release(_stmt);
    }
  }
}
