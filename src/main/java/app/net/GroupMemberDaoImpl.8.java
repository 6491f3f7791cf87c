package app.net;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EmptyResultSetException;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import com.umbrella.im.db.table.GroupMemberOut;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Room-style DAO that maps GroupMember rows, left-joined to FriendInfo on member_id = friend_id,
 * into GroupMemberOut objects. Every query selects FriendInfo.remark as friendRemark and then `*`
 * across both tables. A column name present in both tables therefore resolves to a single match in
 * the cursor, so member column names must stay distinct from FriendInfo's.
 */
public final class GroupMemberDaoImpl implements GroupMemberDao {
    public final RoomDatabase database;

    @Override
    public Observable4<GroupMemberOut> getGroupMember(String groupId, String userId) {
        // The LEFT JOIN keeps members who have no FriendInfo row; for them friendRemark reads as
        // null. The two placeholders are bound by position: the group id first, then the member
        // id.
        final String __sql = "SELECT FriendInfo.remark AS friendRemark ,* FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE member_group_id = ? AND member_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(__sql, 2);
        int _argIndex = 1;
        // A null id binds SQL NULL, and `= NULL` never matches. A null groupId or userId therefore
        // finds no row and ends in EmptyResultSetException, not in a null result.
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
        // The statement is bound now, but the query runs only when the callable is invoked. The
        // same bound statement serves every invocation.
        return Observable4.fromCallable(new Callable<GroupMemberOut>() {
            @Override
            public GroupMemberOut call() throws Exception {
                final Cursor _cursor = getDatabase(GroupMemberDaoImpl.this).query(_statement);
                try {
                    // getColumnIndexOrThrow throws when a column is absent. Renaming any of these
                    // columns, or the friendRemark alias, fails at query time rather than leaving
                    // fields unset.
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
                    // Only the first row is mapped, even if more than one matches. An empty cursor
                    // leaves the result null.
                    if (_cursor.moveToFirst()) {
                        _result = new GroupMemberOut();
                        _result.setFriendRemark(_cursor.getString(_cursorIndexOfFriendRemark));
                        final Long _tmpL_id;
                        // member_L_id is nullable, and getLong cannot report NULL. The isNull
                        // check keeps a missing id apart from 0.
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
                        // Plain getInt reads have no null check. A NULL in these columns is not
                        // told apart from the number the cursor returns for it.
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
                        // The first letter is stored as an integer code and narrowed to char. For
                        // example, 65 becomes 'A'. The cast keeps only the low 16 bits, so 65601
                        // would also become 'A'.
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
                            _tmpFirstUpperCase = (char) (int) (_tmp);
                        }
                        _result.setFirstUpperCase(_tmpFirstUpperCase);
                        _result.setPinYin(_cursor.getString(_cursorIndexOfPinYin));
                        final boolean _tmpIsActive;
                        // Any nonzero value counts as active. For example, 2 yields true and only
                        // 0 yields false.
                        _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive) != 0;
                        _result.setActive(_tmpIsActive);
                        _result.setDel(_cursor.getInt(_cursorIndexOfDel));
                        _result.setExpand(_cursor.getString(_cursorIndexOfExpand));
                        _result.setSex(_cursor.getInt(_cursorIndexOfSex1));
                    } else {
                        _result = null;
                    }
                    // An empty result is reported as EmptyResultSetException carrying the SQL
                    // text. This method never delivers null.
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here. The statement stays bound so that a later
                    // invocation can run it again.
                    _cursor.close();
                }
            }

            // The pooled statement goes back to Room only when this callable is collected, not
            // after each query.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }
    @Override
    public LiveData<List<GroupMemberOut>> getGroupMembersLiveData(String groupId, int refreshNum) {
        // Only rows with member_is_active = '1' and member_del = '0' are returned, sorted by role
        // and then by join_time. `LIMIT 0, ?` means offset 0 and at most refreshNum rows. For
        // example, 20 returns the first 20, 0 returns an empty list, and a negative value removes
        // the cap in SQLite.
        final String __sql = "SELECT  FriendInfo.remark AS friendRemark , * FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE member_group_id = ? AND GroupMember.member_is_active = '1' AND member_del = '0' ORDER BY member_role ASC, join_time ASC LIMIT 0, ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(__sql, 2);
        int _argIndex = 1;
        if (groupId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupId);
        }
        _argIndex = 2;
        // refreshNum fills the LIMIT count. It is the only numeric binding in this query.
        _statement.bindLong(_argIndex, refreshNum);
        // compute runs on the database query executor. Each invalidation reruns the whole query
        // and publishes a fresh list.
        return new ComputableLiveData<List<GroupMemberOut>>(database.getQueryExecutor()) {
            public InvalidationTracker.Observer _observer;

            @Override
            public List<GroupMemberOut> compute() {
                // The observer is created and registered once, on the first compute. The tracker
                // holds it only weakly, so this field is what keeps it alive. Without the field it
                // could be collected and the LiveData would stop updating.
                if (_observer == null) {
                    // Both joined tables are watched, because a change to either one alters the
                    // rows or the friendRemark values.
                    _observer = new InvalidationTracker.Observer("GroupMember", "FriendInfo") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // invalidate only marks the data stale. The requery happens in a later
                            // compute on the executor.
                            invalidate();
                        }
                    };
                    getDatabase(GroupMemberDaoImpl.this).getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = getDatabase(GroupMemberDaoImpl.this).query(_statement);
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
                    // The list is sized from the cursor count. A group with no matching members
                    // yields an empty list, never null.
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

            // As in getGroupMember, the statement is released only when this object is collected.
            // Every recompute reuses it.
            @Override
            public void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Runs synchronously on the caller's thread. Room rejects the query on the main thread unless
     * the database allows main-thread queries.
     */
    @Override
    public List<GroupMemberOut> searchGroupMembers3(String groupId, int role, String filter) {
        // The filter is matched as a substring against the friend remark, the nickname and the
        // mark name. Only members whose role is strictly greater than the given role are included.
        // SQLite LIKE ignores case only for ASCII letters, and any `%` or `_` in the filter acts
        // as a wildcard. With a null filter, `'%'||NULL||'%'` is NULL, the LIKE tests are never
        // true, and no rows return.
        final String __sql = "SELECT  FriendInfo.remark AS friendRemark , * FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE member_group_id = ? AND GroupMember.member_is_active = '1' AND member_del = '0' AND member_role>? AND (friendRemark LIKE '%'||?||'%' OR member_nick_name LIKE '%'||?||'%' OR member_mark_name LIKE '%'||?||'%') "+
                " ORDER BY member_role ASC, join_time ASC";
        // The query has five placeholders: the group id, the role, then the filter once for each
        // of the three LIKE tests. Positions 3 to 5 must follow the order of those tests in the
        // SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(__sql, 5);
        int _argIndex = 1;
        if (groupId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupId);
        }
        _argIndex = 2;
        // The role is bound as an integer for the strict member_role comparison. For example, 1
        // excludes roles 0 and 1.
        _statement.bindLong(_argIndex, role);
        _argIndex = 3;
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
            final int _cursorIndexOfSex1 = _cursor.getColumnIndexOrThrow("sex");
            // No match yields an empty list, never null.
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
            // The cursor is closed before the statement is released. The statement is used only
            // once here, so it goes back to the pool at the end of every call, even when mapping
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

}
