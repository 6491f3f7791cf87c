package app.net;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.umbrella.im.db.table.GroupMemberOut;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Room DAO for group members joined with FriendInfo. The LiveData queries re-run whenever either
 * table changes. Each one holds its pooled query until that LiveData wrapper is collected.
 */
public final class GroupMemberDaoImpl implements GroupMemberDao {
    public final RoomDatabase __db;
    public final SharedSQLiteStatement __preparedStmtOfDeleteByGroupId;
    public final SharedSQLiteStatement __sharedStatement;

    @Override
    public LiveData<List<GroupMemberOut>> getMutedMembersAboveRole(String groupId, int role) {
        // Returns active, non-deleted, muted members of one group whose role is strictly greater
        // than the given role. A member whose role equals the argument is left out. Results are
        // sorted by role, then join_time, both ascending. join_time is read back as a String; if
        // it is stored as text, it sorts by characters, so "9" would come after "10".
        final String _sql = "SELECT  FriendInfo.remark AS friendRemark , * FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE member_group_id = ? AND GroupMember.member_is_active = '1' AND member_del = '0' AND member_role>? AND mute_status=1 ORDER BY member_role ASC, join_time ASC";
        // Reserves two argument slots, one for each "?" in the SQL. Binding order must follow the
        // order of the placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null groupId binds SQL NULL, and "member_group_id = NULL" is never true, so the list
        // comes back empty rather than spanning all groups.
        if (groupId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupId);
        }
        _argIndex = 2;
        // The role is bound as a long into the second slot, used by "member_role > ?".
        _statement.bindLong(_argIndex, role);
        // compute() runs on the database query executor, not the caller's thread. It runs again
        // each time invalidate() is called.
        return new ComputableLiveData<List<GroupMemberOut>>(__db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<GroupMemberOut> compute() {
                // The observer is created on the first compute only. It is added as a weak
                // observer, so this field is what keeps it reachable, and it stops firing once
                // this object is collected.
                if (_observer == null) {
                    // FriendInfo is watched as well as GroupMember because friendRemark comes from
                    // the join. A change to a friend's remark must refresh the list too.
                    _observer = new InvalidationTracker.Observer("GroupMember","FriendInfo") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    GroupMemberDaoImpl.getDatabase(GroupMemberDaoImpl.this).getInvalidationTracker().addWeakObserver(_observer);
                }
                // The same statement, with its bound arguments, is queried again on every
                // recompute.
                final Cursor _cursor = GroupMemberDaoImpl.getDatabase(GroupMemberDaoImpl.this).query(_statement);
                try {
                    // friendRemark is null for members with no FriendInfo row, because the join is
                    // a LEFT JOIN. Each name here must match a column in the result;
                    // getColumnIndexOrThrow throws IllegalArgumentException for a missing one, for
                    // example after a column rename.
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
                    // This looks up the same name as the "sex" index above, so both resolve to the
                    // same column. The second setSex call below therefore writes the same value
                    // again.
                    final int _cursorIndexOfSex1 = _cursor.getColumnIndexOrThrow("sex");
                    // The list is presized to the row count; an empty result gives an empty list,
                    // never null.
                    final List<GroupMemberOut> _result = new ArrayList<GroupMemberOut>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final GroupMemberOut _item;
                        _item = new GroupMemberOut();
                        final String _tmpFriendRemark;
                        _tmpFriendRemark = _cursor.getString(_cursorIndexOfFriendRemark);
                        _item.setFriendRemark(_tmpFriendRemark);
                        final Long _tmpL_id;
                        // The columns read into Long, Integer or Character are checked with isNull
                        // so that NULL stays null. Columns read with plain getInt or getLong get 0
                        // for NULL instead.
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
                        // A NULL member_role reads as 0 here, as do the other int columns read
                        // without an isNull check.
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
                            // The stored integer is narrowed to a char, keeping only its low 16
                            // bits. For example, 65 becomes 'A'.
                            _tmpFirstUpperCase = (char) _cursor.getInt(_cursorIndexOfFirstUpperCase);
                        }
                        _item.setFirstUpperCase(_tmpFirstUpperCase);
                        final String _tmpPinYin;
                        _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
                        _item.setPinYin(_tmpPinYin);
                        final boolean _tmpActive;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfActive);
                        // Any nonzero value counts as active, so both 1 and 2 map to true. The
                        // WHERE clause has already kept only rows equal to '1'.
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
                        // This overwrites the sex value set earlier in the row with a read of the
                        // same column, so the final value is the same.
                        _item.setSex(_tmpSex1);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when a column lookup or mapping
                    // throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Runs only when this object is garbage collected. Every recompute reuses the same
                // bound query, so it cannot be released after each run; releasing it earlier would
                // leave later recomputes running a recycled statement.
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public LiveData<List<GroupMemberOut>> getMembersExceptMember(String groupId,
            String memberId) {
        // A null memberId binds NULL, and "member_id != NULL" is never true in SQL, so a null
        // memberId yields an empty list rather than every member. A null groupId also yields an
        // empty list, since "= NULL" matches nothing.
        final String _sql = "SELECT  FriendInfo.remark AS friendRemark , * FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE member_group_id = ? AND GroupMember.member_is_active = '1' AND member_del = '0' AND member_id!=? ORDER BY member_role ASC, join_time ASC";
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
        // Same observer, recompute and mapping rules as in getMutedMembersAboveRole.
        return new ComputableLiveData<List<GroupMemberOut>>(__db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<GroupMemberOut> compute() {
                if (_observer == null) {
                    // Watches both tables, since the join pulls friendRemark from FriendInfo.
                    _observer = new InvalidationTracker.Observer("GroupMember","FriendInfo") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    GroupMemberDaoImpl.getDatabase(GroupMemberDaoImpl.this).getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = GroupMemberDaoImpl.getDatabase(GroupMemberDaoImpl.this).query(_statement);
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
                    // Same column as the "sex" lookup above; the later setSex writes the same
                    // value.
                    final int _cursorIndexOfSex1 = _cursor.getColumnIndexOrThrow("sex");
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
                        _tmpSex1 = _cursor.getInt(_cursorIndexOfSex1);
                        // Repeats the earlier setSex with a read of the same column.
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
                // Released only on collection, because each recompute reuses this query.
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public LiveData<GroupMemberOut> getMember2(String groupId, String memberId) {
        // Unlike the two list queries, this one does not filter on member_is_active or member_del.
        // It can return a member who is inactive or marked deleted.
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
        // Emits a single member or null, and recomputes when GroupMember or FriendInfo changes.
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
                    GroupMemberDaoImpl.getDatabase(GroupMemberDaoImpl.this).getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = GroupMemberDaoImpl.getDatabase(GroupMemberDaoImpl.this).query(_statement);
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
                    // Same column as the "sex" lookup above.
                    final int _cursorIndexOfSex1 = _cursor.getColumnIndexOrThrow("sex");
                    final GroupMemberOut _result;
                    // Only the first matching row is mapped and any further rows are ignored.
                    // Because the query has no ORDER BY, which row comes first among several
                    // matches is not fixed. When nothing matches, the LiveData emits null.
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
                        // No row for this group and member pair, so observers receive null.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Released only on collection, because each recompute reuses this query.
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Deletes rows through the prepared shared statement and returns how many rows it removed,
     * which is 0 when none matched.
     */
    @Override
    public int deleteByGroupId(String groupId) {
        // The shared statement is pooled and must go back through release in the finally block, or
        // later calls cannot reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByGroupId.acquire();
        int _argIndex = 1;
        if (groupId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, groupId);
        }
        // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the delete back.
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Released after the transaction ends, on success or failure alike.
            __preparedStmtOfDeleteByGroupId.release(_stmt);
        }
    }
}
