package app.net;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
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

/**
 * Room DAO implementation for group members. Each read joins FriendInfo so a member's friend
 * remark comes back alongside the member row.
 */
public final class GroupMemberDaoImpl implements GroupMemberDao {
  /**
   * Every query, transaction and invalidation observer below runs against this database.
   */
  public final RoomDatabase __db;

  public final EntityDeletionOrUpdateAdapter __deletionAdapterOfGroupMember;

  public final SharedSQLiteStatement __preparedStmtOfUpdateMemberNames;

  @Override
  public List<GroupMemberOut> searchGroupMembers(String groupId, int notRole, String key) {
    // The LEFT JOIN keeps members with no FriendInfo row; their friendRemark is NULL. Only roles
    // strictly above notRole are returned. Results sort by role, then by join_time.
    final String _sql = "SELECT  FriendInfo.remark AS friendRemark , * FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE member_group_id = ? AND GroupMember.member_is_active = '1' AND member_del = '0' AND member_role>? AND member_prohibitedRedpacket=0 AND (friendRemark LIKE '%'||?||'%' OR member_nick_name LIKE '%'||?||'%' OR member_mark_name LIKE '%'||?||'%')  ORDER BY member_role ASC, join_time ASC";
    // The argument count, 5, must match the number of ? placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    if (groupId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, groupId);
    }
    _statement.bindLong(2, notRole);
    // the search key is bound once for each of the three LIKE clauses
    if (key == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, key);
    }
    // A NULL key makes all three LIKE tests NULL, so no row matches. An empty key matches every
    // non-null name.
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
    // The cursor is closed and the statement released in finally, so neither can be used after
    // this method returns.
    final Cursor _cursor = __db.query(_statement);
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
      // This looks up the same name as the earlier "sex" index, so both lookups return the same
      // column index.
      final int _cursorIndexOfSex_1 = _cursor.getColumnIndexOrThrow("sex");
      // Presizing the list with the row count avoids regrowth while rows are copied.
      _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final GroupMemberOut _item = new GroupMemberOut();
        _item.setFriendRemark(_cursor.getString(_cursorIndexOfFriendRemark));
        // member_L_id may be NULL, so it maps to a null Long instead of 0.
        final boolean _lIdIsNull = _cursor.isNull(_cursorIndexOfLId);
        Character _tmpFirstUpperCase = null;
        _item.setL_id(_lIdIsNull ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfLId)));
        _item.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
        _item.setMemberId(_cursor.getString(_cursorIndexOfMemberId));
        _item.setNickName(_cursor.getString(_cursorIndexOfNickName));
        _item.setHeadUrl(_cursor.getString(_cursorIndexOfHeadUrl));
        // Plain ints use getInt, so a NULL in these columns becomes 0.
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
        // The initial is stored as an integer code; for example, 65 becomes 'A'. NULL leaves the
        // field null.
        if (!_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
          _tmpFirstUpperCase = (char) _cursor.getInt(_cursorIndexOfFirstUpperCase);
        }
        _item.setFirstUpperCase(_tmpFirstUpperCase);
        _item.setPinYin(_cursor.getString(_cursorIndexOfPinYin));
        final boolean _tmpActive;
        // Any non-zero value counts as active, not just 1.
        if (_cursor.getInt(_cursorIndexOfActive) != 0) {
          _tmpActive = true;
        } else {
          _tmpActive = false;
        }
        _item.setActive(_tmpActive);
        _item.setDel(_cursor.getInt(_cursorIndexOfDel));
        _item.setExpand(_cursor.getString(_cursorIndexOfExpand));
        // This overwrites sex with the value read from the same index a few lines up.
        _item.setSex(_cursor.getInt(_cursorIndexOfSex_1));
        _result.add(_item);
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    return _result;
  }

  @Override
  public int deleteMembers(List<GroupMember> members) {
    __db.beginTransaction();
    int _total;
    try {
      // Adding 0 leaves the adapter's row count unchanged.
      _total = __deletionAdapterOfGroupMember.handleMultiple(members) + 0;
      // Without this call, endTransaction rolls back every deletion above.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _total;
  }

  @Override
  public LiveData<List<GroupMemberOut>> observeMembers(String groupId, int role) {
    // This is the same join and filters as the search, but it matches one exact role and has no
    // name filter.
    final String _sql = "SELECT  FriendInfo.remark AS friendRemark , * FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE member_group_id = ? AND GroupMember.member_is_active = '1' AND member_del = '0' AND member_role=? ORDER BY member_role ASC, join_time ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (groupId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, groupId);
    }
    _statement.bindLong(2, role);
    // compute() runs on the database's query executor, never on the caller's thread.
    return new ComputableLiveData<List<GroupMemberOut>>(__db.getQueryExecutor()) {
      // The tracker holds this observer only weakly. Keeping it in a field ties its lifetime to
      // this LiveData, so invalidations stop once the LiveData is collected.
      public InvalidationTracker.Observer _observer;

      @Override
      public List<GroupMemberOut> compute() {
        // register once so the data is recomputed whenever either table changes
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("GroupMember", "FriendInfo") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Marks the data stale so compute() runs again and posts a fresh list.
              invalidate();
            }
          };
          GroupMemberDaoImpl.getDatabase(GroupMemberDaoImpl.this).getInvalidationTracker().addWeakObserver(_observer);
        }
        // The bound statement is reused on every recompute. Only the cursor is closed per run.
        final Cursor _cursor = GroupMemberDaoImpl.getDatabase(GroupMemberDaoImpl.this).query(_statement);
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
          // The statement is not released here because later invalidations query it again.
          _cursor.close();
        }
        return _result;
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public void updateMemberNames(String groupId, String userId, String name, String markName) {
    // The shared prepared statement is acquired per call and must be released on every path, which
    // the finally block does.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMemberNames.acquire();
    __db.beginTransaction();
    try {
      // The bind order is name, mark name, group id, then user id. It must match the placeholder
      // order in the shared statement's SQL.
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
      _stmt.executeUpdateDelete();
      // Without this call, endTransaction rolls back the update.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction ends, even if binding or the update threw.
      __preparedStmtOfUpdateMemberNames.release(_stmt);
    }
  }
}
