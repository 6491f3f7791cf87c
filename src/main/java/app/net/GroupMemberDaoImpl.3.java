package app.net;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import com.umbrella.im.db.table.GroupMemberOut;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Room DAO over the GroupMember table; the member searches and lookup LEFT JOIN FriendInfo so that
 * the caller's remark for a member who is a friend comes back as friendRemark, and is NULL for
 * anyone else.
 */
public final class GroupMemberDaoImpl implements GroupMemberDao {
  public final RoomDatabase database;

  public final SharedSQLiteStatement updateInviterStatement;

  public final SharedSQLiteStatement clearStatement2;

  public final SharedSQLiteStatement preparedUpdateStatement;

  public final SharedSQLiteStatement preparedDeleteStatement;

  /**
   * Live count of active, not-deleted members of one group, recomputed on the query executor each
   * time the GroupMember table is invalidated.
   */
  @Override
  public LiveData<Long> countLiveMembers(String groupId) {
    final String _sql = "SELECT count(member_L_id) FROM GroupMember WHERE member_group_id = ? AND member_is_active = '1' AND member_del = '0'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null groupId binds NULL, and "member_group_id = NULL" is never true in SQL, so the count
    // is then 0 rather than an error.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // The same acquired statement is queried on every recompute, so it may only be released once
    // this LiveData itself is finalized, never after a single compute.
    return new ComputableLiveData<Long>(database.getQueryExecutor()) {
      // The tracker holds observers weakly; this field is the strong reference that keeps the
      // observer alive as long as this object is alive.
      public InvalidationTracker.Observer observer;

      @Override
      public Long compute() {
        // The observer is registered lazily on the first compute, so no table listener exists
        // until the LiveData is first computed.
        if (observer == null) {
          observer = new InvalidationTracker.Observer("GroupMember") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          GroupMemberDaoImpl.getDatabase(GroupMemberDaoImpl.this).getInvalidationTracker().addWeakObserver(observer);
        }
        final Cursor _cursor = GroupMemberDaoImpl.getDatabase(GroupMemberDaoImpl.this).query(_statement);
        try {
          final Long _result;
          // count() always yields exactly one non-NULL row, so the null branches are defensive and
          // a group without matches emits 0.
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

      // Returns the shared statement to Room's pool; doing it any earlier would let another query
      // reuse it while invalidations still trigger recomputes here.
      @Override
      public void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Active, not-deleted members of a group whose role is strictly greater than level and whose
   * mute_status is 1, matched by keyword against friend remark, nickname or mark name. The result
   * is ordered by role, then join_time.
   */
  @Override
  public List<GroupMemberOut> searchMembersAboveRole(String groupId, int level, String key) {
    final String _sql = "SELECT  FriendInfo.remark AS friendRemark , * FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE member_group_id = ? AND GroupMember.member_is_active = '1' AND member_del = '0' AND member_role>? AND mute_status=1 AND (friendRemark LIKE '%'||?||'%' OR member_nick_name LIKE '%'||?||'%' OR member_mark_name LIKE '%'||?||'%')  ORDER BY member_role ASC, join_time ASC";
    // Bind order must follow the "?" order in the SQL text: groupId, level, then key once for each
    // of the three LIKE clauses. Reordering the SQL without rebinding silently searches the wrong
    // columns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, level);
    _argIndex = 3;
    // A null key makes '%'||NULL||'%' NULL, so no LIKE matches and the list is empty. An empty key
    // gives '%%', which matches every non-NULL value, so all members passing the other filters are
    // returned.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The key is not escaped, so "%" or "_" in it act as LIKE wildcards. SQLite's LIKE ignores
      // case only for ASCII letters.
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
    // Runs synchronously on the calling thread.
    final Cursor _cursor = database.query(_statement);
    try {
      // The "*" spans both joined tables; each lookup throws IllegalArgumentException if a column
      // is renamed or dropped, so these names must stay in step with the table definitions.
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
      // Sized from the row count; an empty match yields an empty list, never null.
      final List<GroupMemberOut> _result = new ArrayList<GroupMemberOut>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupMemberOut _item;
        final String _tmpFriendRemark;
        _tmpFriendRemark = _cursor.getString(_cursorIndexOfFriendRemark);
        final Long _tmpL_id;
        // Nullable columns are read through isNull so that a SQL NULL stays null in the boxed
        // field instead of becoming 0.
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
          // The initial is stored as an integer code and narrowed to a 16-bit char here; a value
          // above 0xFFFF would be truncated.
          _tmpFirstUpperCase = (char) _cursor.getInt(_cursorIndexOfFirstUpperCase);
        }
        final String _tmpPinYin;
        _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
        final boolean _tmpIsActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        // Any non-zero stored value counts as active.
        _tmpIsActive = _tmp != 0;
        final int _tmpDel;
        _tmpDel = _cursor.getInt(_cursorIndexOfDel);
        final String _tmpExpand;
        _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
        final int _tmpSex_1;
        _tmpSex_1 = _cursor.getInt(_cursorIndexOfSex_1);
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
      _statement.release();
    }
  }

  /**
   * Active, not-deleted members of a group matched by keyword against friend remark, mark name or
   * nickname, with no role or mute filter. Ordered by role, then join_time.
   */
  @Override
  public List<GroupMemberOut> searchMembersByKeyword(String groupId, String keyword) {
    final String _sql = "SELECT  FriendInfo.remark AS friendRemark , * FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE (friendRemark LIKE '%'||?||'%' OR member_mark_name LIKE '%'||?||'%' OR member_nick_name LIKE '%'||?||'%') AND member_group_id = ? AND GroupMember.member_is_active = '1' AND member_del = '0' ORDER BY member_role ASC, join_time ASC";
    // Placeholders here come in a different order from searchMembersAboveRole: keyword three times
    // first, groupId last. Each bind must match the "?" position in this SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // Same null and empty keyword behaviour as searchMembersAboveRole: null matches nothing, an
    // empty keyword matches every row in the group.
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
    // A null groupId never equals any stored group id, so the list comes back empty.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    final Cursor _cursor = database.query(_statement);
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
      // An empty list, never null, when nothing matches.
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
      _statement.release();
    }
  }

  /**
   * Looks up one member of one group without the active and deletion filters. Removed or deleted
   * members are returned too, so callers must check isActive and del themselves.
   */
  @Override
  public GroupMemberOut findGroupMember(String groupId, String memberId) {
    final String _sql = "SELECT FriendInfo.remark AS friendRemark ,* FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE member_group_id = ? AND member_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Either id being null binds NULL, which matches no row, so the result is null.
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
    final Cursor _cursor = database.query(_statement);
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
      // Only the first row is mapped. If the join or duplicate rows produce several matches, the
      // rest are ignored, with no defined order between them. A miss returns null.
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

}
