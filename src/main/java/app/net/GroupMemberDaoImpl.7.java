package app.net;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.umbrella.im.db.table.GroupMember;
import com.umbrella.im.db.table.GroupMemberOut;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-style DAO over the GroupMember table, with FriendInfo joined in for searches. Each query
 * reads columns by name, so renaming a column breaks every getColumnIndexOrThrow call that names
 * it.
 */
public final class GroupMemberDaoImpl implements GroupMemberDao {
  public final RoomDatabase __db;

  public final SharedSQLiteStatement __preparedStmtOfDeleteGroupMember;

  public final SharedSQLiteStatement __preparedStmtOfUpdateMarkName;

  public final SharedSQLiteStatement __preparedStmtOfUpdateGroupMemberNickName;

  @Override
  public List<GroupMemberOut> searchProhibitedRedpacketMembers(String groupId, int memberRole,
      String key) {
    // The key is bound three times, once per LIKE, and is wrapped in '%' so it matches anywhere in
    // the friend remark, nick name or mark name. A null key makes every LIKE yield NULL, so no row
    // passes and the list comes back empty. The LEFT JOIN keeps members with no FriendInfo row;
    // for them friendRemark is NULL and only the two name columns can match.
    final String _sql = "SELECT  FriendInfo.remark AS friendRemark , * FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE member_group_id = ? AND GroupMember.member_is_active = '1' AND member_del = '0' AND member_role>? AND member_prohibitedRedpacket=1 AND (friendRemark LIKE '%'||?||'%' OR member_nick_name LIKE '%'||?||'%' OR member_mark_name LIKE '%'||?||'%')  ORDER BY member_role ASC, join_time ASC";
    // The 5 must equal the number of ? placeholders in the SQL above. Adding or removing a
    // condition means changing this count and the bind indexes below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // A null groupId is bound as SQL NULL, and "member_group_id = NULL" is never true, so the
    // result is an empty list.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    // The comparison is strict. A member whose role equals memberRole is left out; only larger
    // role values are returned.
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
    // The statement and cursor must both be released, which the finally block below handles even
    // if reading a row throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException if the SELECT no longer yields a
      // column with this name, so the alias in the SQL and this string must stay in step.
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
      // Sized from the row count up front so the list does not grow while rows are added.
      final List<GroupMemberOut> _result = new ArrayList<GroupMemberOut>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupMemberOut _item;
        _item = new GroupMemberOut();
        final String _tmpFriendRemark;
        _tmpFriendRemark = _cursor.getString(_cursorIndexOfFriendRemark);
        _item.setFriendRemark(_tmpFriendRemark);
        final Long _tmpL_id;
        // Nullable columns are checked with isNull before reading into boxed types. Plain
        // getInt/getLong calls on the primitive fields below give 0 for a NULL column rather than
        // null.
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
        // The first letter is stored as an integer character code and cast back to char. For
        // example, 65 becomes 'A'.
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
        // Any nonzero stored value reads as active, not just 1.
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
      // The cursor is closed before the statement goes back to Room's pool, and both happen on
      // every exit path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public GroupMember getGroupOwner(String groupId) {
    // Only member_role '1' rows for the group are selected. With no ORDER BY, if more than one row
    // matches, which one is read first is not fixed by SQL.
    final String _sql = "SELECT * FROM GroupMember WHERE member_role='1' AND member_group_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null groupId binds NULL, which matches no row, so the method returns null.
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
      // Only the first row is read, and any further matches are ignored. When there are no rows,
      // the result is null, so callers must handle a missing owner.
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

  @Override
  public void deleteGroupMember(String groupId) {
    // The shared statement is compiled once and reused. acquire must be paired with the release in
    // finally, or later calls cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroupMember.acquire();
    // The delete runs inside a transaction. If executeUpdateDelete throws,
    // setTransactionSuccessful is skipped, and endTransaction rolls the change back.
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (groupId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupId);
      }
      _stmt.executeUpdateDelete();
      // This is marked successful only after the statement has run. Moving it above the execute
      // would commit even when the delete fails.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction ends, so the bound groupId does not linger
      // for the next caller.
      __preparedStmtOfDeleteGroupMember.release(_stmt);
    }
  }

  @Override
  public int updateMarkName(String userId, String remark) {
    // This follows the same acquire, transaction and release pattern as deleteGroupMember.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMarkName.acquire();
    __db.beginTransaction();
    try {
      // userId takes placeholder 1 and remark takes placeholder 2. Swapping the arguments would
      // write the user id as the remark.
      int _argIndex = 1;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      _argIndex = 2;
      if (remark == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, remark);
      }
      // This returns the number of rows the update changed, which is 0 when nothing matched.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMarkName.release(_stmt);
    }
  }

  @Override
  public void updateGroupMemberNickName(int showGroupNickName, String groupId, String memberId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupMemberNickName.acquire();
    __db.beginTransaction();
    // The int is widened to long because SupportSQLiteStatement only offers bindLong for integer
    // values.
    final long _showGroupNickName = showGroupNickName;
    try {
      // The placeholder order is flag, group id, member id. It must match the order of the ? marks
      // in the prepared UPDATE.
      int _argIndex = 1;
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
      // This is committed only when executeUpdateDelete returns without throwing. On failure the
      // update is rolled back in endTransaction.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateGroupMemberNickName.release(_stmt);
    }
  }

  @Override
  public List<GroupMemberOut> searchMembersWithMuteStatus(String groupId, final int memberRole,
      String key) {
    // This query is the same as searchProhibitedRedpacketMembers except the mute_status=2
    // condition takes the place of the member_prohibitedRedpacket=1 condition. Keep the two in
    // step when changing the join, the filters or the ordering.
    final String _sql = "SELECT  FriendInfo.remark AS friendRemark , * FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE member_group_id = ? AND GroupMember.member_is_active = '1' AND member_del = '0' AND member_role>? AND mute_status=2 AND (friendRemark LIKE '%'||?||'%' OR member_nick_name LIKE '%'||?||'%' OR member_mark_name LIKE '%'||?||'%')  ORDER BY member_role ASC, join_time ASC";
    // There are five placeholders: group id, role, then the key three times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    // memberRole is widened to long for bindLong. As above, only roles strictly greater than it
    // are returned.
    _statement.bindLong(_argIndex, memberRole);
    _argIndex = 3;
    // With a null key all three LIKE tests yield NULL, so the result is empty rather than
    // unfiltered.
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
      // friendRemark is the alias from the SELECT, and it is NULL when the member has no
      // FriendInfo row.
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
      // The list keeps the SQL order: role ascending, then join_time ascending.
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
          // The stored integer code is cast to char; for example, 65 is read as 'A'.
          _tmpFirstUpperCase = (char) _cursor.getInt(_cursorIndexOfFirstUpperCase);
        }
        _item.setFirstUpperCase(_tmpFirstUpperCase);
        final String _tmpPinYin;
        _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
        _item.setPinYin(_tmpPinYin);
        final boolean _tmpActive;
        // Nonzero means active, so a stored 2 would also read as true.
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
      // The cursor is closed and the statement returned to the pool even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
