package app.net;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.umbrella.im.db.table.GroupMember;
import com.umbrella.im.db.table.GroupMemberOut;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Room DAO for the GroupMember table. The two LiveData queries re-run whenever GroupMember or
 * FriendInfo changes. The page query runs once, on the calling thread.
 */
public final class GroupMemberDaoImpl implements GroupMemberDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<GroupMember> __insertionAdapterOfGroupMember;

  public final SharedSQLiteStatement __preparedStmtOfGroupMember;

  public final SharedSQLiteStatement __preparedStmtOfGroupMember_1;

  public final SharedSQLiteStatement __preparedStmtOfGroupMember_2;

  public final SharedSQLiteStatement __preparedStmtOfGroupMember_3;

  @Override
  public LiveData<List<GroupMemberOut>> getAllowedMembersLive(String groupId, int role) {
    // The LEFT JOIN keeps members with no matching FriendInfo row; for them friendRemark is null.
    // member_role > ? is strict, so members whose role equals the argument are left out. Unlike
    // getMembersByRoleLive, members with a nonzero member_prohibitedRedpacket are also dropped.
    final String _sql = "SELECT  FriendInfo.remark AS friendRemark , * FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE member_group_id = ? AND GroupMember.member_is_active = '1' AND member_del = '0' AND member_role>? AND member_prohibitedRedpacket=0 ORDER BY member_role ASC, join_time ASC";
    // The argument count of 2 must match the number of ? placeholders in _sql. Adding a filter
    // means raising it and binding the new index.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null groupId is bound as SQL NULL. Since NULL = NULL is never true in SQL, the query then
    // yields an empty list rather than failing.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    // The int role is widened to long for binding, so any int value is kept exactly.
    _statement.bindLong(_argIndex, role);
    // compute() runs on Room's query executor, not on the caller's thread. This method only builds
    // the LiveData; no rows are read until it has an active observer.
    return new ComputableLiveData<List<GroupMemberOut>>(__db.getQueryExecutor()) {
      public InvalidationTracker.Observer _observer;

      @Override
      public List<GroupMemberOut> compute() {
        // The observer is registered only once, on the first compute(). Later runs reuse it, so
        // repeated invalidations do not stack up listeners.
        if (_observer == null) {
          // Both joined tables must be listed here. If FriendInfo were removed, a changed remark
          // would not refresh the list until GroupMember itself changed.
          _observer = new InvalidationTracker.Observer("GroupMember", "FriendInfo") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // This only marks the data stale. compute() is scheduled again and re-runs the same
              // bound statement.
              invalidate();
            }
          };
          // The tracker holds the observer weakly. This ComputableLiveData keeps it alive through
          // _observer, so the registration lasts as long as this object is reachable.
          GroupMemberDaoImpl.getDb(GroupMemberDaoImpl.this).getInvalidationTracker().addWeakObserver(_observer);
        }
        // The same _statement is queried on every recompute. That is why it is released only in
        // finalize() and never after a single read.
        final Cursor _cursor = GroupMemberDaoImpl.getDb(GroupMemberDaoImpl.this).query(_statement);
        try {
          // Indices are looked up by column name once per cursor. getColumnIndexOrThrow throws
          // IllegalArgumentException if a column is renamed or missing from the result, which
          // fails the whole compute.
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
          // The list is presized to the row count. An empty result gives an empty list, never
          // null.
          final List<GroupMemberOut> _result = new ArrayList<GroupMemberOut>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupMemberOut _item;
            _item = new GroupMemberOut();
            _item.setFriendRemark(_cursor.getString(_cursorIndexOfFriendRemark));
            final Long _tmpMember_L_id;
            // Nullable columns go through isNull first, because Cursor.getLong returns 0 for SQL
            // NULL and would hide the difference.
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
              // The character is stored as its integer code and narrowed to a 16-bit char. For
              // example, 65 becomes 'A'.
              _tmpFirstUpperCase = (char) _cursor.getInt(_cursorIndexOfFirstUpperCase);
            }
            _item.setFirstUpperCase(_tmpFirstUpperCase);
            final String _tmpPinYin;
            _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
            _item.setPinYin(_tmpPinYin);
            final boolean _tmpActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfActive);
            // Any nonzero stored value counts as active. The WHERE clause already limits rows to
            // member_is_active = '1'.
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
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // This returns the pooled statement to RoomSQLiteQuery's shared pool only when this
        // LiveData object is garbage-collected.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * The adapter's SQL and conflict handling are fixed in __insertionAdapterOfGroupMember; this
   * method only supplies the transaction around it.
   */
  @Override
  public void insert(GroupMember member) {
    // beginTransaction must come before the try. That way endTransaction runs only for a
    // transaction that was actually started.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupMember.insert(member);
      // This marks the transaction for commit. If insert throws, this line is skipped and
      // endTransaction rolls the row back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<GroupMemberOut>> getMembersByRoleLive(String groupId, int role) {
    // This query matches getAllowedMembersLive except that it has no member_prohibitedRedpacket
    // filter. The join, the strict role filter and the ordering by member_role, then join_time,
    // are the same.
    final String _sql = "SELECT  FriendInfo.remark AS friendRemark , * FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE member_group_id = ? AND GroupMember.member_is_active = '1' AND member_del = '0' AND member_role>? ORDER BY member_role ASC, join_time ASC";
    // Two placeholders: groupId at index 1 and role at index 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null groupId binds NULL, which matches no rows and gives an empty list.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, role);
    // Like getAllowedMembersLive, this returns LiveData that re-runs on the query executor
    // whenever either joined table changes.
    return new ComputableLiveData<List<GroupMemberOut>>(__db.getQueryExecutor()) {
      public InvalidationTracker.Observer _observer;

      @Override
      public List<GroupMemberOut> compute() {
        // The invalidation observer is registered lazily and only once for the life of this
        // LiveData.
        if (_observer == null) {
          // FriendInfo is watched because friendRemark comes from it through the join.
          _observer = new InvalidationTracker.Observer("GroupMember", "FriendInfo") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          GroupMemberDaoImpl.getDb(GroupMemberDaoImpl.this).getInvalidationTracker().addWeakObserver(_observer);
        }
        // The statement is reused across recomputes, so it must stay acquired until finalize().
        final Cursor _cursor = GroupMemberDaoImpl.getDb(GroupMemberDaoImpl.this).query(_statement);
        try {
          // A missing column makes getColumnIndexOrThrow throw IllegalArgumentException, which
          // aborts this compute.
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
          final List<GroupMemberOut> _result = new ArrayList<GroupMemberOut>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupMemberOut _item;
            _item = new GroupMemberOut();
            _item.setFriendRemark(_cursor.getString(_cursorIndexOfFriendRemark));
            final Long _tmpMember_L_id;
            // isNull is checked first, because getLong would turn SQL NULL into 0.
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
              // The stored integer code is cast to a 16-bit char; 97 becomes 'a'.
              _tmpFirstUpperCase = (char) _cursor.getInt(_cursorIndexOfFirstUpperCase);
            }
            _item.setFirstUpperCase(_tmpFirstUpperCase);
            final String _tmpPinYin;
            _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
            _item.setPinYin(_tmpPinYin);
            final boolean _tmpActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfActive);
            // Any nonzero value maps to true.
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
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The pooled statement is returned only when this LiveData object is collected.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * This is a one-shot read on the calling thread, unlike the LiveData queries. There is no
   * FriendInfo join, so friendRemark is never set. There is no active or deleted filter, so every
   * row of the group is returned.
   */
  @Override
  public List<GroupMemberOut> getMembersPage(String groupId, int offset, int limit) {
    // In SQLite, LIMIT a,b means skip a rows, then return at most b. With offset 20 and limit 10,
    // rows 21 to 30 of the ordering come back. A negative limit means no upper bound. Rows with
    // the same member_role have no defined order among themselves.
    final String _sql = "SELECT * FROM GroupMember WHERE member_group_id=? ORDER BY member_role ASC LIMIT ?,?";
    // Three placeholders in order: groupId, offset, limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null groupId binds NULL, so no rows match and an empty list is returned.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    // offset and limit are bound as integers in that order. Swapping them would swap how many rows
    // are skipped and how many are returned.
    _statement.bindLong(_argIndex, offset);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    // The query runs immediately on the caller's thread and reads all matching rows before
    // returning.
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
      // The list is presized to the cursor's row count, which is at most limit.
      final List<GroupMemberOut> _result = new ArrayList<GroupMemberOut>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupMemberOut _item;
        _item = new GroupMemberOut();
        final Long _tmp_L_id;
        // The nullable id stays null instead of becoming 0.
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
          // The stored code is narrowed to a char; 90 becomes 'Z'.
          _tmpFirstUpperCase = (char) _cursor.getInt(_cursorIndexOfFirstUpperCase);
        }
        _item.setFirstUpperCase(_tmpFirstUpperCase);
        final String _tmpPinYin;
        _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
        _item.setPinYin(_tmpPinYin);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        // Any nonzero value means active. Inactive rows are not filtered out by this query, so
        // false can occur here.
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
      _cursor.close();
      // Released in finally because this statement is used once. Releasing it returns it to the
      // shared pool even when reading throws.
      _statement.release();
    }
  }
}
