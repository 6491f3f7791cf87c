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

import com.umbrella.im.db.table.GroupMember;
import com.umbrella.im.db.table.GroupMemberOut;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The unchecked warnings are silenced for the whole class, so new generic casts added here will
 * not be flagged.
 */
@SuppressWarnings("unchecked")
public final class GroupMemberDaoImpl implements GroupMemberDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<GroupMember> __insertionAdapterOfGroupMember;

    public final EntityDeletionOrUpdateAdapter<GroupMember> __updateAdapterOfGroupMember;

    public final SharedSQLiteStatement clearStatement;

    @Override
    public List<GroupMemberOut> searchMembers(String groupId, int role, String keyword) {
        // Each LIKE has its own placeholder, so the keyword is bound three times (positions 3 to
        // 5). A null keyword makes every '%'||?||'%' null, so no row matches. An empty keyword
        // gives '%%', which matches any non-null value. A % or _ inside the keyword acts as a
        // wildcard. Members who are not friends get a null friendRemark from the LEFT JOIN, so
        // they can match only by nickname or mark name.
        final String _sql = "SELECT  FriendInfo.remark AS friendRemark , * FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE member_group_id = ? AND GroupMember.member_is_active = '1' AND member_del = '0' AND member_role=? AND (friendRemark LIKE '%'||?||'%' OR member_nick_name LIKE '%'||?||'%' OR member_mark_name LIKE '%'||?||'%')  ORDER BY member_role ASC, join_time ASC";
        // The count of 5 must equal the number of ? placeholders in the SQL. The pooled statement
        // is returned in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        if (groupId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupId);
        }
        _argIndex = 2;
        // This fills the member_role=? placeholder, which is the second one in SQL order.
        _statement.bindLong(_argIndex, role);
        _argIndex = 3;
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
        // The query runs on the calling thread.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column indices are looked up once, before the loop. getColumnIndexOrThrow fails fast
            // if a renamed column no longer appears in the SELECT * of either table.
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
            // This looks up the same "sex" column as _cursorIndexOfSex. Its setSex call runs
            // later, so its value is the one that stays on the item.
            final int _cursorIndexOfSex_1 = _cursor.getColumnIndexOrThrow("sex");
            // getCount is used only to presize the list. An empty result returns an empty list,
            // never null.
            final List<GroupMemberOut> _result = new ArrayList<GroupMemberOut>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final GroupMemberOut _item;
                _item = new GroupMemberOut();
                final String _tmpFriendRemark;
                _tmpFriendRemark = _cursor.getString(_cursorIndexOfFriendRemark);
                _item.setFriendRemark(_tmpFriendRemark);
                final Long _tmpL_id;
                // Nullable columns go into boxed types so SQL NULL stays null. getLong on NULL
                // would give 0.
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
                    // The character is stored as its integer code and cast back, for example 65
                    // becomes 'A'.
                    _tmpFirstUpperCase = (char) _cursor.getInt(_cursorIndexOfFirstUpperCase);
                }
                _item.setFirstUpperCase(_tmpFirstUpperCase);
                final String _tmpPinYin;
                _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
                _item.setPinYin(_tmpPinYin);
                final boolean _tmpActive;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfActive);
                // Any non-zero stored value reads as active, not only 1.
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
                // This overwrites the value set from _cursorIndexOfSex.
                _item.setSex(_tmpSex_1);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement goes back to the pool. Both run even if
            // mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void updateMemberNames(String nickName, String markName, int l_id, int role) {
        // The shared statement is reused across calls and handed back in the finally block after
        // the transaction ends.
        final SupportSQLiteStatement _stmt = clearStatement.acquire();
        // If binding or executing throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the change back.
        __db.beginTransaction();
        // The int is widened to long because bindLong takes a long.
        long _lId = l_id;
        try {
            _stmt.bindLong(1, _lId);
            _stmt.bindLong(2, role);
            if (nickName == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindString(3, nickName);
            }
            if (markName == null) {
                _stmt.bindNull(4);
            } else {
                _stmt.bindString(4, markName);
            }
            // The affected-row count is discarded, so an update that matches no row passes
            // silently.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            clearStatement.release(_stmt);
        }
    }

    @Override
    public void insertMembers(GroupMember... groupMembers) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfGroupMember.insert(groupMembers);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateMembers(List<GroupMember> groupMemberList) {
        __db.beginTransaction();
        try {
            __updateAdapterOfGroupMember.handleMultiple(groupMemberList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<List<GroupMemberOut>> observeMembers(String groupId) {
        final String _sql = "SELECT  FriendInfo.remark AS friendRemark , * FROM GroupMember LEFT JOIN FriendInfo  ON GroupMember.member_id = FriendInfo.friend_id WHERE member_group_id = ? AND GroupMember.member_is_active = '1' AND member_del = '0' ORDER BY member_role ASC, join_time ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (groupId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupId);
        }
        // Queries run on the database's query executor, not on the caller's thread.
        return new ComputableLiveData<List<GroupMemberOut>>(__db.getQueryExecutor()) {
            // The tracker holds this observer only weakly. This field is the strong reference that
            // keeps it registered for as long as the LiveData object lives.
            public InvalidationTracker.Observer _observer;

            @Override
            public List<GroupMemberOut> compute() {
                // The observer is registered lazily on the first compute, and only once. Later
                // recomputes reuse it.
                if (_observer == null) {
                    // Both tables are watched, so editing a friend remark in FriendInfo also
                    // refreshes the member list.
                    _observer = new InvalidationTracker.Observer("GroupMember", "FriendInfo") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // This marks the data stale. ComputableLiveData then reruns compute on
                            // the executor.
                            invalidate();
                        }
                    };
                    GroupMemberDaoImpl.databaseOf(GroupMemberDaoImpl.this).getInvalidationTracker().addWeakObserver(_observer);
                }
                // The same bound statement is queried again on every recompute. That is why it is
                // not released after each query.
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
                    // Only the cursor is closed here. The statement must outlive single
                    // computations.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public List<String> findGroupIdsByMember(String memberId) {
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
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                // Index 0 is used because the query selects only member_group_id.
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both close and release run even if reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
