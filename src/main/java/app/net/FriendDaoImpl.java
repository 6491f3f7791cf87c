/*
 * Stores, changes and reads friend records in the FriendInfo SQLite table through Room. The
 * constructor creates one insert adapter, one whole-row update adapter and six single-column
 * update statements on the shared RoomDatabase, and the write methods reuse them on every call.
 * Each single-column update acquires its shared statement, binds every placeholder, executes
 * inside a transaction, then releases the statement. Reads come in synchronous, LiveData and
 * Single forms; many keep only rows with friend_state 1, black_state 0 and is_active 1, sorted by
 * is_start descending then pin_yin. The LiveData and Single forms bind their query once, at call
 * time, and release it only from finalize.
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

import com.umbrella.im.db.table.FriendInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Room DAO implementation for the FriendInfo table. Each read maps all 27 columns by name into a
 * new FriendInfo, and each write runs inside its own transaction on __db. Methods returning a List
 * or FriendInfo query on the caller's thread. Those returning LiveData run on the database query
 * executor and re-run whenever FriendInfo changes. Those returning Single defer the query to
 * a Callable.
 */
public final class FriendDaoImpl implements FriendDao {

    /**
     * Single database handle for the whole DAO. The adapters and shared statements are built
     * against it, and every transaction, query and invalidation observer below goes through it, so
     * all of them see the same invalidation tracker and the same transaction state.
     */
    public final RoomDatabase __db;

    /**
     * Holds the INSERT OR REPLACE statement and its 27-column binder. insertFriends,
     * insertFriendList and insertFriend all write through this one object, so a change to its
     * column list or binding order changes all three methods at once.
     */
    public final EntityInsertionAdapter<FriendInfo> __insertionAdapterOfFriendInfo;

    /**
     * Holds the whole-row UPDATE that finds its row by friend_L_id. Only updateFriend uses it, and
     * the count that its handle call returns is the number of rows that UPDATE changed.
     */
    public final EntityDeletionOrUpdateAdapter<FriendInfo> __updateAdapterOfFriendInfo;

    /**
     * Shared statement that sets friend_state for a friend_id. Only updateFriendState uses it,
     * acquiring it before binding and releasing it in finally after each call.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateFriendState;

    /**
     * Shared statement that sets receive_tip for a friend_id; only updateReceiveTip uses it, with
     * the same acquire and release pairing.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateReceiveTip;

    /**
     * Shared statement that writes black_state '1' for a friend_id; only updateBlackState uses it,
     * and its SQL carries no placeholder for the value.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateBlackState;

    /**
     * Shared statement that replaces remark for a friend_id; only updateRemark uses it, and that
     * method passes the changed-row count back to its caller.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateRemark;

    /**
     * Shared statement that replaces bg_url for a friend_id; only updateBgUrl uses it, and that
     * method also returns the changed-row count.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateBgUrl;

    /**
     * Shared statement that sets is_top for a friend_id; only updateTopState uses it and discards
     * the changed-row count.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateTopState;

    /**
     * Wires every write helper to the given database before any DAO method runs. Each createQuery
     * below only supplies SQL text, which the Room helpers compile when a statement is first
     * acquired, so building this object does not itself touch the database.
     */
    public FriendDaoImpl(RoomDatabase __db) {
        // The same instance is passed to each helper below, so the adapters, the shared statements
        // and the read methods always work against one database and one invalidation tracker.
        this.__db = __db;
        // Anonymous subclass that supplies the SQL text and the field-to-placeholder mapping; its
        // insert methods acquire the compiled statement, call bind once per entity and execute the
        // insert for each entity in turn.
        this.__insertionAdapterOfFriendInfo = new EntityInsertionAdapter<FriendInfo>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an insert that collides with an existing row on a primary key
                // or unique constraint delete that row and write this one, so re-inserting a
                // stored friend overwrites it instead of throwing. The column order here fixes the
                // placeholder numbers used by bind: friend_L_id is 1, friend_id is 2, and so on
                // through expand at 27.
                return "INSERT OR REPLACE INTO `FriendInfo`(`friend_L_id`,`friend_id`,`nick_name`,`remark`,`head_url`,`bg_url`,`sex`,`sign`,`birthday`,`address`,`province`,`city`,`area`,`mobile`,`black_state`,`friend_state`,`friend_ScreenshotSwitch`,`receive_tip`,`update_time`,`create_time`,`first_upper_case`,`pin_yin`,`is_start`,`is_del`,`is_top`,`is_active`,`expand`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Every one of the 27 placeholders is bound on each call, NULL included, so values
            // from the entity bound just before on the same reused statement cannot carry over
            // into this row.
            @Override
            public void bind(SupportSQLiteStatement stmt,
                    FriendInfo value) {
                // friend_L_id is a boxed Long. A null field is bound as SQL NULL, because unboxing
                // a null Long for bindLong would throw NullPointerException before anything
                // reached the database.
                if (value.getL_id() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getL_id());
                }
                // Each nullable String column from here to expand follows this pattern: a null
                // field becomes SQL NULL and any other value is bound as text, so readers later
                // get back null for null.
                if (value.getFriendId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getFriendId());
                }
                if (value.getNickName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getNickName());
                }
                if (value.getRemark() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getRemark());
                }
                if (value.getHeadUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getHeadUrl());
                }
                if (value.getBgurl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getBgurl());
                }
                // sex is bound straight through bindLong with no null branch, so this column
                // always receives a number whenever the insert goes ahead.
                stmt.bindLong(7, value.getSex());
                if (value.getSign() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSign());
                }
                if (value.getBirthday() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getBirthday());
                }
                if (value.getAddress() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getAddress());
                }
                if (value.getProvince() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getProvince());
                }
                if (value.getCity() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getCity());
                }
                if (value.getArea() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getArea());
                }
                if (value.getMobile() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getMobile());
                }
                // black_state, friend_state, friend_ScreenshotSwitch and receive_tip are bound as
                // plain numbers with no null branch. The shared statements later overwrite
                // black_state, friend_state and receive_tip one column at a time, keyed by
                // friend_id.
                stmt.bindLong(15, value.getBlackState());
                stmt.bindLong(16, value.getFriendState());
                stmt.bindLong(17, value.getFriendScreenshotSwitch());
                stmt.bindLong(18, value.getReceiveTip());
                if (value.getUpdateTime() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getUpdateTime());
                }
                if (value.getCreateTime() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getCreateTime());
                }
                // first_upper_case is a Character stored as its numeric char code: 'A' binds 65
                // and '#' binds 35. The readers cast that integer back to char, and
                // searchFriendsSorted orders by this number, so the code point, not the letter,
                // decides the order.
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
                // SQLite has no boolean column type, so is_start is written as 1 for true and 0
                // for false. Readers map any nonzero value back to true, and the sorted queries
                // use is_start DESC to put the 1 rows first.
                final int _tmp4;
                _tmp4 = value.isStart() ? 1 : 0;
                stmt.bindLong(23, _tmp4);
                // is_del and is_top are bound as the numbers given. updateTopState later changes
                // is_top alone by friend_id, while is_del is written only through these whole-row
                // insert and update binders.
                stmt.bindLong(24, value.getDel());
                stmt.bindLong(25, value.getTopState());
                final int _tmp5;
                // is_active uses the same 1 and 0 encoding as is_start. Most queries in this class
                // keep only rows whose is_active equals '1', so storing false hides a friend from
                // them while getAll and the id lookups still return it.
                _tmp5 = value.isActive() ? 1 : 0;
                stmt.bindLong(26, _tmp5);
                // expand is the last column and placeholder 27, matching the end of the INSERT
                // column list; adding a column means extending both the SQL and this binder in the
                // same order.
                if (value.getExpand() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getExpand());
                }
            }
        };
        // Anonymous subclass for whole-row updates; its handle method binds one entity through
        // bind below, runs the UPDATE and returns how many rows it changed.
        this.__updateAdapterOfFriendInfo = new EntityDeletionOrUpdateAdapter<FriendInfo>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation undo just this statement and throw, so
                // updateFriend's transaction is never marked successful and rolls back.
                // Placeholders 1 to 27 follow the insert's column order, and placeholder 28 is the
                // friend_L_id used to find the row.
                return "UPDATE OR ABORT `FriendInfo` SET `friend_L_id` = ?,`friend_id` = ?,`nick_name` = ?,`remark` = ?,`head_url` = ?,`bg_url` = ?,`sex` = ?,`sign` = ?,`birthday` = ?,`address` = ?,`province` = ?,`city` = ?,`area` = ?,`mobile` = ?,`black_state` = ?,`friend_state` = ?,`friend_ScreenshotSwitch` = ?,`receive_tip` = ?,`update_time` = ?,`create_time` = ?,`first_upper_case` = ?,`pin_yin` = ?,`is_start` = ?,`is_del` = ?,`is_top` = ?,`is_active` = ?,`expand` = ? WHERE `friend_L_id` = ?";
            }

            // Binds 28 values: the 27 column values in exactly the insert binder's order, then the
            // row key a second time for the WHERE clause.
            @Override
            public void bind(SupportSQLiteStatement stmt,
                    FriendInfo value) {
                // friend_L_id also appears in the SET list, so the id is written back with its own
                // value while the WHERE clause at placeholder 28 finds the row by that same id.
                if (value.getL_id() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getL_id());
                }
                if (value.getFriendId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getFriendId());
                }
                if (value.getNickName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getNickName());
                }
                if (value.getRemark() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getRemark());
                }
                if (value.getHeadUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getHeadUrl());
                }
                if (value.getBgurl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getBgurl());
                }
                // As in the insert binder, sex is bound as a plain number with no null branch, so
                // the stored value is replaced even when the object was never given one
                // explicitly.
                stmt.bindLong(7, value.getSex());
                if (value.getSign() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSign());
                }
                if (value.getBirthday() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getBirthday());
                }
                if (value.getAddress() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getAddress());
                }
                if (value.getProvince() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getProvince());
                }
                if (value.getCity() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getCity());
                }
                if (value.getArea() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getArea());
                }
                if (value.getMobile() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getMobile());
                }
                // These four state columns are overwritten with the object's values, so passing a
                // FriendInfo read before a later updateFriendState, updateReceiveTip or
                // updateBlackState call puts the older values back.
                stmt.bindLong(15, value.getBlackState());
                stmt.bindLong(16, value.getFriendState());
                stmt.bindLong(17, value.getFriendScreenshotSwitch());
                stmt.bindLong(18, value.getReceiveTip());
                if (value.getUpdateTime() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getUpdateTime());
                }
                if (value.getCreateTime() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getCreateTime());
                }
                // Same char-code encoding as the insert: a Character 'Z' is written as 90, and a
                // null Character is written as SQL NULL.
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
                // is_start and, a few lines below, is_active keep the 1 and 0 encoding, so rows
                // changed here still pass the is_active = '1' filters and sort exactly like
                // freshly inserted rows.
                final int _tmp6;
                _tmp6 = value.isStart() ? 1 : 0;
                stmt.bindLong(23, _tmp6);
                stmt.bindLong(24, value.getDel());
                stmt.bindLong(25, value.getTopState());
                final int _tmp7;
                _tmp7 = value.isActive() ? 1 : 0;
                stmt.bindLong(26, _tmp7);
                if (value.getExpand() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getExpand());
                }
                // Placeholder 28 repeats friend_L_id for the WHERE clause. When it is null the
                // clause becomes friend_L_id = NULL, which is never true in SQL, so no row changes
                // and updateFriend returns 0 without an error.
                if (value.getL_id() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindLong(28, value.getL_id());
                }
            }
        };
        // Unlike the adapters, each statement from here on holds one fixed UPDATE keyed by
        // friend_id, and the calling method binds it, runs it in its own transaction and hands it
        // back.
        this.__preparedStmtOfUpdateFriendState = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder 1 is the new state and 2 the friend id, the reverse of
                // updateFriendState's parameter order; every row whose friend_id equals the bound
                // id receives the new value.
                final String _query = "UPDATE FriendInfo SET friend_state = ? WHERE friend_id = ?";
                return _query;
            }
        };
        // Built the same way as the friend_state statement; only its column differs.
        this.__preparedStmtOfUpdateReceiveTip = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Same shape as the friend_state statement: placeholder 1 is the new receive_tip
                // and 2 is the friend id.
                final String _query = "UPDATE FriendInfo SET receive_tip = ? WHERE friend_id = ?";
                return _query;
            }
        };
        // Built like the others, but its SQL has one placeholder instead of two.
        this.__preparedStmtOfUpdateBlackState = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The value '1' is part of the SQL text, so the only placeholder is the friend id
                // at index 1; this statement can set black_state but cannot write any other value
                // into it.
                final String _query = "UPDATE FriendInfo SET black_state = '1' WHERE friend_id = ?";
                return _query;
            }
        };
        // Built like the others; updateRemark is its only user.
        this.__preparedStmtOfUpdateRemark = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // remark at placeholder 1 and friend id at 2, matching updateRemark's parameter
                // order; binding NULL for the remark stores NULL in the column.
                final String _query = "UPDATE FriendInfo SET remark=? WHERE friend_id=?";
                return _query;
            }
        };
        // Built like the others; updateBgUrl is its only user.
        this.__preparedStmtOfUpdateBgUrl = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // bg_url at placeholder 1 and friend id at 2, matching updateBgUrl's parameter
                // order; binding NULL stores NULL in bg_url.
                final String _query = "UPDATE FriendInfo SET bg_url=? WHERE friend_id=?";
                return _query;
            }
        };
        // Built like the others; updateTopState is its only user.
        this.__preparedStmtOfUpdateTopState = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // New is_top value at placeholder 1 and friend id at 2, the reverse of
                // updateTopState's parameter order.
                final String _query = "UPDATE FriendInfo SET is_top= ? WHERE friend_id=?";
                return _query;
            }
        };
    }

    /**
     * Writes all given friends in one transaction through the OR REPLACE adapter; an empty array
     * opens and commits a transaction that writes nothing.
     */
    @Override
    public void insertFriends(FriendInfo... friendInfo) {
        // Opening the transaction before the inserts means a throw on any entity rolls back the
        // ones already written, so the whole batch is stored or none of it is.
        __db.beginTransaction();
        try {
            // The adapter binds and inserts each element in array order; a later element with the
            // same key replaces an earlier one under OR REPLACE.
            __insertionAdapterOfFriendInfo.insert(friendInfo);
            // Reached only after every insert has returned; if insert throws, this line is skipped
            // and the transaction stays unmarked.
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction runs on both paths: it commits when the transaction was marked
            // successful and rolls back otherwise.
            __db.endTransaction();
        }
    }

    /**
     * List form of insertFriends with the same all-or-nothing transaction; an empty list commits
     * with no rows written.
     */
    @Override
    public void insertFriendList(List<FriendInfo> friendInfoList) {
        __db.beginTransaction();
        try {
            // Elements are inserted in list iteration order, so with two entries for the same key
            // the later one is what remains.
            __insertionAdapterOfFriendInfo.insert(friendInfoList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Single-entity insert. Called inside a caller's open transaction, this one nests into it, and
     * a failure here leaves the outer transaction marked for rollback.
     */
    @Override
    public void insertFriend(FriendInfo friendInfo) {
        __db.beginTransaction();
        try {
            // OR REPLACE means a friend already stored under the same key is overwritten rather
            // than rejected.
            __insertionAdapterOfFriendInfo.insert(friendInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Replaces every column of the row whose friend_L_id matches the given object and returns how
     * many rows changed: 0 when no row has that id or the id is null.
     */
    @Override
    public int updateFriend(FriendInfo friendInfo) {
        int _total = 0;
        __db.beginTransaction();
        try {
            // handle binds the 28 placeholders and runs the UPDATE; an OR ABORT constraint failure
            // throws out of here before the transaction is marked successful.
            _total +=__updateAdapterOfFriendInfo.handle(friendInfo);
            __db.setTransactionSuccessful();
            // Returning inside try still runs the finally block, so the count reaches the caller
            // only after endTransaction has committed.
            return _total;
        } finally {
            // Ends the transaction on the success path and the exception path alike; without a
            // successful mark it rolls the update back.
            __db.endTransaction();
        }
    }

    /**
     * Sets friend_state on every row with the given friend_id. The method takes the id first but
     * binds it second, because the SQL's SET value comes before its WHERE value.
     */
    @Override
    public void updateFriendState(String friendId, int friendState) {
        // acquire hands back the shared compiled statement, or a new one if another caller is
        // holding it, so the release in finally is required to return it for reuse.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFriendState.acquire();
        int _argIndex = 1;
        // Index 1 is the SET value in the SQL, so friendState goes here even though it is the
        // method's second parameter.
        _stmt.bindLong(_argIndex, friendState);
        _argIndex = 2;
        // A null id is bound as NULL, and friend_id = NULL is never true, so the update changes
        // nothing and no error is raised.
        if (friendId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, friendId);
        }
        // Binding happens before the transaction opens and only the execute step runs inside it; a
        // throw there leaves the transaction unmarked so endTransaction rolls back.
        __db.beginTransaction();
        try {
            // The changed-row count is discarded, so callers get no sign of whether any row had
            // that friend_id.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction, and on the exception path too, so the shared
            // statement is never left marked as in use.
            __preparedStmtOfUpdateFriendState.release(_stmt);
        }
    }

    /**
     * Sets receive_tip on every row with the given friend_id, following the same acquire, bind,
     * transaction and release order as updateFriendState.
     */
    @Override
    public void updateReceiveTip(String friendId, int receiveTip) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReceiveTip.acquire();
        int _argIndex = 1;
        // receive_tip goes to placeholder 1 and the id to 2, matching the SQL rather than the
        // method's parameter order.
        _stmt.bindLong(_argIndex, receiveTip);
        _argIndex = 2;
        // A null id matches no row, so the call finishes without changing anything and without an
        // error.
        if (friendId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, friendId);
        }
        // Only the execute step sits inside the transaction; a failure rolls it back and still
        // reaches the release below.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Returned to the shared slot in finally so the next updateReceiveTip can reuse the
            // compiled statement instead of compiling another.
            __preparedStmtOfUpdateReceiveTip.release(_stmt);
        }
    }

    /**
     * Writes black_state '1' for the given friend_id; the value is fixed in the SQL, so the id is
     * the only argument bound.
     */
    @Override
    public void updateBlackState(String friendId) {
        // Same shared-statement pairing as the other single-column updates: acquired here and
        // released in finally.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBlackState.acquire();
        int _argIndex = 1;
        // With a null id nothing is updated and no exception is raised, because friend_id = NULL
        // never matches.
        if (friendId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, friendId);
        }
        __db.beginTransaction();
        try {
            // The changed-row count is discarded here, so this method gives no sign of whether any
            // row had that id; a LiveData from getBlackedFriendsLive recomputes after this write.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after the transaction ends, on both paths, so the statement can be acquired
            // again.
            __preparedStmtOfUpdateBlackState.release(_stmt);
        }
    }

    /**
     * Replaces remark for the given friend_id and returns the number of rows changed, 0 when no
     * row has that id.
     */
    @Override
    public int updateRemark(String remark, String friendId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRemark.acquire();
        int _argIndex = 1;
        // A null remark is bound as NULL and clears the stored remark; this differs from a null
        // friendId, which matches no row and changes nothing.
        if (remark == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, remark);
        }
        _argIndex = 2;
        // Placeholder 2 is the WHERE value; the method's parameter order and the SQL's placeholder
        // order agree here.
        if (friendId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, friendId);
        }
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the count of rows the UPDATE changed; the value is
            // captured before the transaction ends and returned after finally has run.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // The statement goes back to its shared slot only after endTransaction, whether the
            // update succeeded or threw.
            __preparedStmtOfUpdateRemark.release(_stmt);
        }
    }

    /**
     * Replaces bg_url for the given friend_id and returns the changed-row count, with the same
     * structure and null rules as updateRemark.
     */
    @Override
    public int updateBgUrl(String bgUrl, String friendId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBgUrl.acquire();
        int _argIndex = 1;
        // A null bgUrl is bound as NULL, so the stored bg_url is cleared rather than left
        // unchanged.
        if (bgUrl == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, bgUrl);
        }
        _argIndex = 2;
        // A null friendId becomes friend_id = NULL in the WHERE clause and matches nothing.
        if (friendId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, friendId);
        }
        __db.beginTransaction();
        try {
            // With friendId null or not present in the table, this count is 0 and nothing is
            // written.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Released after endTransaction on both paths, keeping the acquire and release
            // strictly paired.
            __preparedStmtOfUpdateBgUrl.release(_stmt);
        }
    }

    /**
     * Sets is_top for the given friend_id; like updateFriendState, the id parameter comes first
     * but binds to placeholder 2.
     */
    @Override
    public void updateTopState(String friendId, int isTop) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTopState.acquire();
        int _argIndex = 1;
        // isTop is bound as given with no range check, so any int is stored; no query in this
        // class sorts or filters on is_top.
        _stmt.bindLong(_argIndex, isTop);
        _argIndex = 2;
        // A null id matches no row, so the call is a silent no-op.
        if (friendId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, friendId);
        }
        __db.beginTransaction();
        try {
            // The changed-row count is discarded, so a missing friend_id goes unreported.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released in finally after the transaction has ended, as in every single-column
            // update here.
            __preparedStmtOfUpdateTopState.release(_stmt);
        }
    }

    /**
     * Returns every row with friend_state 1, black_state 0 and is_active 1, with is_start 1 rows
     * first and each group ordered by pin_yin.
     */
    @Override
    public List<FriendInfo> getActiveFriends() {
        // Example order: rows (is_start 0, pin_yin 'li'), (1, 'zhang'), (0, 'an') come back as
        // zhang, an, li, because is_start DESC is compared first and pin_yin only breaks ties.
        // getActiveFriendsQuery and getActiveFriendsLive use the same SQL.
        final String _sql = "SELECT * FROM FriendInfo WHERE  friend_state = '1' AND black_state = '0' AND is_active = '1' ORDER BY is_start DESC, pin_yin ASC";
        // Zero bind arguments; acquire takes a query object from Room's shared pool, which must go
        // back through release once the cursor is finished.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room's query asserts it is not on the main thread unless the database was built to allow
        // main-thread queries, so this synchronous call belongs on a worker thread.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop, so per-row work uses
            // indexes; getColumnIndexOrThrow throws IllegalArgumentException if a column is
            // missing from the result.
            final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("friend_L_id");
            final int _cursorIndexOfFriendId = _cursor.getColumnIndexOrThrow("friend_id");
            final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nick_name");
            final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
            final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("head_url");
            final int _cursorIndexOfBgurl = _cursor.getColumnIndexOrThrow("bg_url");
            final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
            final int _cursorIndexOfSign = _cursor.getColumnIndexOrThrow("sign");
            final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
            final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
            final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
            final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
            final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
            final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
            final int _cursorIndexOfBlackState = _cursor.getColumnIndexOrThrow("black_state");
            final int _cursorIndexOfFriendState = _cursor.getColumnIndexOrThrow("friend_state");
            final int _cursorIndexOfFriendScreenshotSwitch = _cursor.getColumnIndexOrThrow("friend_ScreenshotSwitch");
            final int _cursorIndexOfReceiveTip = _cursor.getColumnIndexOrThrow("receive_tip");
            final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("first_upper_case");
            final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("pin_yin");
            final int _cursorIndexOfStart = _cursor.getColumnIndexOrThrow("is_start");
            final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("is_del");
            final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("is_top");
            final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("is_active");
            final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("expand");
            // Sized from getCount so the list does not need to grow; with no matching rows the
            // method returns an empty list, not null.
            final List<FriendInfo> _result = new ArrayList<FriendInfo>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext both advances and reports when
            // the rows run out.
            while(_cursor.moveToNext()) {
                final FriendInfo _item;
                _item = new FriendInfo();
                final Long _tmpL_id;
                // friend_L_id is checked for NULL and left as a null Long, while the String
                // columns rely on getString returning null for a NULL value.
                if (_cursor.isNull(_cursorIndexOfLId)) {
                    _tmpL_id = null;
                } else {
                    _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
                }
                _item.setL_id(_tmpL_id);
                final String _tmpFriendId;
                // friend_id is copied as stored; it is the key every single-column update and
                // getFriendById match on.
                _tmpFriendId = _cursor.getString(_cursorIndexOfFriendId);
                _item.setFriendId(_tmpFriendId);
                final String _tmpNickName;
                _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                _item.setNickName(_tmpNickName);
                final String _tmpRemark;
                _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                _item.setRemark(_tmpRemark);
                final String _tmpHeadUrl;
                _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
                _item.setHeadUrl(_tmpHeadUrl);
                final String _tmpBgurl;
                _tmpBgurl = _cursor.getString(_cursorIndexOfBgurl);
                _item.setBgurl(_tmpBgurl);
                final int _tmpSex;
                // Primitive int columns get no NULL check; a NULL in sex, the state columns or
                // is_del becomes whatever getInt returns for NULL.
                _tmpSex = _cursor.getInt(_cursorIndexOfSex);
                _item.setSex(_tmpSex);
                final String _tmpSign;
                _tmpSign = _cursor.getString(_cursorIndexOfSign);
                _item.setSign(_tmpSign);
                final String _tmpBirthday;
                _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
                _item.setBirthday(_tmpBirthday);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _item.setAddress(_tmpAddress);
                final String _tmpProvince;
                _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                _item.setProvince(_tmpProvince);
                final String _tmpCity;
                _tmpCity = _cursor.getString(_cursorIndexOfCity);
                _item.setCity(_tmpCity);
                final String _tmpArea;
                _tmpArea = _cursor.getString(_cursorIndexOfArea);
                _item.setArea(_tmpArea);
                final String _tmpMobile;
                _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                _item.setMobile(_tmpMobile);
                final int _tmpBlackState;
                // The WHERE clause limited black_state, so in this method every row arrives with
                // the value that passed black_state = '0'.
                _tmpBlackState = _cursor.getInt(_cursorIndexOfBlackState);
                _item.setBlackState(_tmpBlackState);
                final int _tmpFriendState;
                _tmpFriendState = _cursor.getInt(_cursorIndexOfFriendState);
                _item.setFriendState(_tmpFriendState);
                final int _tmpFriendScreenshotSwitch;
                _tmpFriendScreenshotSwitch = _cursor.getInt(_cursorIndexOfFriendScreenshotSwitch);
                _item.setFriendScreenshotSwitch(_tmpFriendScreenshotSwitch);
                final int _tmpReceiveTip;
                _tmpReceiveTip = _cursor.getInt(_cursorIndexOfReceiveTip);
                _item.setReceiveTip(_tmpReceiveTip);
                final String _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
                _item.setUpdateTime(_tmpUpdateTime);
                final String _tmpCreateTime;
                _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                // first_upper_case keeps NULL as a null Character; otherwise the stored code is
                // cast back to char, so 65 becomes 'A'.
                final Character _tmpFirstUpperCase;
                if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
                    _tmpFirstUpperCase = null;
                } else {
                    // Reverses the insert's encoding: the char code written by bindLong is read as
                    // an int and narrowed to the same char.
                    _tmpFirstUpperCase = (char) (_cursor.getInt(_cursorIndexOfFirstUpperCase));
                }
                _item.setFirstUpperCase(_tmpFirstUpperCase);
                final String _tmpPinYin;
                _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
                _item.setPinYin(_tmpPinYin);
                final boolean _tmpStart;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfStart);
                // Any nonzero value reads as true, so 1, 2 and -1 all give true and only 0 gives
                // false.
                _tmpStart = _tmp != 0;
                _item.setStart(_tmpStart);
                final int _tmpDel;
                _tmpDel = _cursor.getInt(_cursorIndexOfDel);
                _item.setDel(_tmpDel);
                final int _tmpTopState;
                _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
                _item.setTopState(_tmpTopState);
                final boolean _tmpActive;
                final int _tmp_1;
                // is_active decodes the same way; here every row already passed is_active = '1',
                // so the field comes back true.
                _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                _tmpActive = _tmp_1 != 0;
                _item.setActive(_tmpActive);
                final String _tmpExpand;
                _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
                _item.setExpand(_tmpExpand);
                // Rows are appended in cursor order, which is the ORDER BY order from the SQL.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both cleanups sit in finally so a mapping exception still closes the cursor and
            // returns the pooled query; the cursor is closed first.
            _cursor.close();
            // After release the query object may be handed to another caller, so nothing here
            // touches it again.
            _statement.release();
        }
    }

    /**
     * Same SQL and mapping as getActiveFriends, but nothing runs until the returned Single is
     * subscribed, and each subscription runs the query again.
     */
    @Override
    public Single<List<FriendInfo>> getActiveFriendsQuery() {
        // Identical text to getActiveFriends and getActiveFriendsLive; changing the filter means
        // editing all three strings alike.
        final String _sql = "SELECT * FROM FriendInfo WHERE  friend_state = '1' AND black_state = '0' AND is_active = '1' ORDER BY is_start DESC, pin_yin ASC";
        // Acquired now, when the method is called, and kept for the Callable's lifetime because
        // every subscription reuses it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // fromCallable runs call() on each subscription and emits its return value as the single
        // success value, or the thrown exception as the error.
        return Single.fromCallable(new Callable<List<FriendInfo>>() {
            // The pooled query is returned only when the Callable is garbage-collected; releasing
            // it at the end of call() would leave a second subscription querying a released
            // object.
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<FriendInfo> call() throws Exception {
                // Runs on whichever thread subscribes unless the caller applies subscribeOn; if
                // Room's main-thread check is active and this is the main thread, the Single
                // reports that failure as its error.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Looked up by name on every call, because each subscription gets a fresh
                    // cursor.
                    final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("friend_L_id");
                    final int _cursorIndexOfFriendId = _cursor.getColumnIndexOrThrow("friend_id");
                    final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nick_name");
                    final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
                    final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("head_url");
                    final int _cursorIndexOfBgurl = _cursor.getColumnIndexOrThrow("bg_url");
                    final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
                    final int _cursorIndexOfSign = _cursor.getColumnIndexOrThrow("sign");
                    final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
                    final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
                    final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
                    final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
                    final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
                    final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
                    final int _cursorIndexOfBlackState = _cursor.getColumnIndexOrThrow("black_state");
                    final int _cursorIndexOfFriendState = _cursor.getColumnIndexOrThrow("friend_state");
                    final int _cursorIndexOfFriendScreenshotSwitch = _cursor.getColumnIndexOrThrow("friend_ScreenshotSwitch");
                    final int _cursorIndexOfReceiveTip = _cursor.getColumnIndexOrThrow("receive_tip");
                    final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
                    final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
                    final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("first_upper_case");
                    final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("pin_yin");
                    final int _cursorIndexOfStart = _cursor.getColumnIndexOrThrow("is_start");
                    final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("is_del");
                    final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("is_top");
                    final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("is_active");
                    final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("expand");
                    // An empty result gives an empty list, which the Single emits as a normal
                    // success rather than an error.
                    final List<FriendInfo> _result = new ArrayList<FriendInfo>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final FriendInfo _item;
                        _item = new FriendInfo();
                        final Long _tmpL_id;
                        // Same NULL check for friend_L_id as the synchronous reads, so a null id
                        // stays null in the emitted object.
                        if (_cursor.isNull(_cursorIndexOfLId)) {
                            _tmpL_id = null;
                        } else {
                            _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
                        }
                        _item.setL_id(_tmpL_id);
                        final String _tmpFriendId;
                        // The friend_id read here is the value callers pass back into the
                        // single-column updates.
                        _tmpFriendId = _cursor.getString(_cursorIndexOfFriendId);
                        _item.setFriendId(_tmpFriendId);
                        final String _tmpNickName;
                        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                        _item.setNickName(_tmpNickName);
                        final String _tmpRemark;
                        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                        _item.setRemark(_tmpRemark);
                        final String _tmpHeadUrl;
                        _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
                        _item.setHeadUrl(_tmpHeadUrl);
                        final String _tmpBgurl;
                        _tmpBgurl = _cursor.getString(_cursorIndexOfBgurl);
                        _item.setBgurl(_tmpBgurl);
                        final int _tmpSex;
                        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
                        _item.setSex(_tmpSex);
                        final String _tmpSign;
                        _tmpSign = _cursor.getString(_cursorIndexOfSign);
                        _item.setSign(_tmpSign);
                        final String _tmpBirthday;
                        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
                        _item.setBirthday(_tmpBirthday);
                        final String _tmpAddress;
                        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                        _item.setAddress(_tmpAddress);
                        final String _tmpProvince;
                        _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                        _item.setProvince(_tmpProvince);
                        final String _tmpCity;
                        _tmpCity = _cursor.getString(_cursorIndexOfCity);
                        _item.setCity(_tmpCity);
                        final String _tmpArea;
                        _tmpArea = _cursor.getString(_cursorIndexOfArea);
                        _item.setArea(_tmpArea);
                        final String _tmpMobile;
                        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                        _item.setMobile(_tmpMobile);
                        final int _tmpBlackState;
                        // The WHERE clause compared black_state with '0' and friend_state with
                        // '1', so these fields hold the values that passed those filters.
                        _tmpBlackState = _cursor.getInt(_cursorIndexOfBlackState);
                        _item.setBlackState(_tmpBlackState);
                        final int _tmpFriendState;
                        _tmpFriendState = _cursor.getInt(_cursorIndexOfFriendState);
                        _item.setFriendState(_tmpFriendState);
                        final int _tmpFriendScreenshotSwitch;
                        _tmpFriendScreenshotSwitch = _cursor.getInt(_cursorIndexOfFriendScreenshotSwitch);
                        _item.setFriendScreenshotSwitch(_tmpFriendScreenshotSwitch);
                        final int _tmpReceiveTip;
                        _tmpReceiveTip = _cursor.getInt(_cursorIndexOfReceiveTip);
                        _item.setReceiveTip(_tmpReceiveTip);
                        final String _tmpUpdateTime;
                        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
                        _item.setUpdateTime(_tmpUpdateTime);
                        final String _tmpCreateTime;
                        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
                        _item.setCreateTime(_tmpCreateTime);
                        final Character _tmpFirstUpperCase;
                        if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
                            _tmpFirstUpperCase = null;
                        } else {
                            // Char-code decode: a stored 90 becomes 'Z', and NULL stays a null
                            // Character.
                            _tmpFirstUpperCase = (char) (_cursor.getInt(_cursorIndexOfFirstUpperCase));
                        }
                        _item.setFirstUpperCase(_tmpFirstUpperCase);
                        final String _tmpPinYin;
                        _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
                        _item.setPinYin(_tmpPinYin);
                        final boolean _tmpStart;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfStart);
                        // is_start decodes to true for any nonzero value, matching the DESC
                        // ordering that put those rows first.
                        _tmpStart = _tmp != 0;
                        _item.setStart(_tmpStart);
                        final int _tmpDel;
                        _tmpDel = _cursor.getInt(_cursorIndexOfDel);
                        _item.setDel(_tmpDel);
                        final int _tmpTopState;
                        _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
                        _item.setTopState(_tmpTopState);
                        final boolean _tmpActive;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                        _tmpActive = _tmp_1 != 0;
                        _item.setActive(_tmpActive);
                        final String _tmpExpand;
                        _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
                        _item.setExpand(_tmpExpand);
                        // The list keeps cursor order, so the emitted list is already sorted by
                        // is_start then pin_yin.
                        _result.add(_item);
                    }
                    // The list is built fresh on every subscription, so subscribers never share
                    // one list instance.
                    return _result;
                } finally {
                    // Only the cursor is closed here; the query object stays bound for the next
                    // subscription.
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Returns rows with black_state 0 and is_active 1 whose nick_name or remark contains the
     * keyword; unlike the other searches it does not test friend_state.
     */
    @Override
    public List<FriendInfo> searchUnblockedFriends(String keyword) {
        // The pattern is built in SQL as '%' || keyword || '%': keyword 'li' gives '%li%', which
        // matches 'Alice' because SQLite's LIKE ignores ASCII case by default. '%' and '_' inside
        // the keyword stay wildcards, so 'a_b' also matches 'axb'. A null keyword makes the
        // pattern NULL, so nothing matches.
        final String _sql = "SELECT * FROM FriendInfo WHERE (nick_name LIKE '%'||? ||'%' OR remark LIKE '%'||? ||'%') AND black_state = '0' AND is_active = '1' ORDER BY is_start DESC, pin_yin ASC";
        // Two placeholders, one for each LIKE, and both receive the same keyword.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null keyword is bound as NULL in both places, which turns each pattern into NULL and
        // returns an empty list.
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 2;
        // Second copy of the keyword for the remark test; both copies must stay identical for the
        // OR to search one term.
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        // The same WHERE clause drives countFriends, so that count matches this list's size for
        // rows with a non-null friend_id.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("friend_L_id");
            final int _cursorIndexOfFriendId = _cursor.getColumnIndexOrThrow("friend_id");
            final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nick_name");
            final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
            final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("head_url");
            final int _cursorIndexOfBgurl = _cursor.getColumnIndexOrThrow("bg_url");
            final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
            final int _cursorIndexOfSign = _cursor.getColumnIndexOrThrow("sign");
            final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
            final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
            final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
            final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
            final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
            final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
            final int _cursorIndexOfBlackState = _cursor.getColumnIndexOrThrow("black_state");
            final int _cursorIndexOfFriendState = _cursor.getColumnIndexOrThrow("friend_state");
            final int _cursorIndexOfFriendScreenshotSwitch = _cursor.getColumnIndexOrThrow("friend_ScreenshotSwitch");
            final int _cursorIndexOfReceiveTip = _cursor.getColumnIndexOrThrow("receive_tip");
            final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("first_upper_case");
            final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("pin_yin");
            final int _cursorIndexOfStart = _cursor.getColumnIndexOrThrow("is_start");
            final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("is_del");
            final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("is_top");
            final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("is_active");
            final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("expand");
            // No match yields an empty list; there is no ORDER BY fallback here beyond is_start
            // then pin_yin.
            final List<FriendInfo> _result = new ArrayList<FriendInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final FriendInfo _item;
                _item = new FriendInfo();
                final Long _tmpL_id;
                if (_cursor.isNull(_cursorIndexOfLId)) {
                    _tmpL_id = null;
                } else {
                    _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
                }
                _item.setL_id(_tmpL_id);
                final String _tmpFriendId;
                _tmpFriendId = _cursor.getString(_cursorIndexOfFriendId);
                _item.setFriendId(_tmpFriendId);
                final String _tmpNickName;
                // nick_name and remark, read here, are the two columns the LIKE tests searched.
                _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                _item.setNickName(_tmpNickName);
                final String _tmpRemark;
                _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                _item.setRemark(_tmpRemark);
                final String _tmpHeadUrl;
                _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
                _item.setHeadUrl(_tmpHeadUrl);
                final String _tmpBgurl;
                _tmpBgurl = _cursor.getString(_cursorIndexOfBgurl);
                _item.setBgurl(_tmpBgurl);
                final int _tmpSex;
                // sex gets no NULL check, like every primitive column in these mappers.
                _tmpSex = _cursor.getInt(_cursorIndexOfSex);
                _item.setSex(_tmpSex);
                final String _tmpSign;
                _tmpSign = _cursor.getString(_cursorIndexOfSign);
                _item.setSign(_tmpSign);
                final String _tmpBirthday;
                _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
                _item.setBirthday(_tmpBirthday);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _item.setAddress(_tmpAddress);
                final String _tmpProvince;
                _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                _item.setProvince(_tmpProvince);
                final String _tmpCity;
                _tmpCity = _cursor.getString(_cursorIndexOfCity);
                _item.setCity(_tmpCity);
                final String _tmpArea;
                _tmpArea = _cursor.getString(_cursorIndexOfArea);
                _item.setArea(_tmpArea);
                final String _tmpMobile;
                _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                _item.setMobile(_tmpMobile);
                final int _tmpBlackState;
                _tmpBlackState = _cursor.getInt(_cursorIndexOfBlackState);
                _item.setBlackState(_tmpBlackState);
                final int _tmpFriendState;
                // friend_state is not filtered in this method, so rows with any friend_state value
                // can appear.
                _tmpFriendState = _cursor.getInt(_cursorIndexOfFriendState);
                _item.setFriendState(_tmpFriendState);
                final int _tmpFriendScreenshotSwitch;
                _tmpFriendScreenshotSwitch = _cursor.getInt(_cursorIndexOfFriendScreenshotSwitch);
                _item.setFriendScreenshotSwitch(_tmpFriendScreenshotSwitch);
                final int _tmpReceiveTip;
                _tmpReceiveTip = _cursor.getInt(_cursorIndexOfReceiveTip);
                _item.setReceiveTip(_tmpReceiveTip);
                final String _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
                _item.setUpdateTime(_tmpUpdateTime);
                final String _tmpCreateTime;
                _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                final Character _tmpFirstUpperCase;
                if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
                    _tmpFirstUpperCase = null;
                } else {
                    // Same char-code cast as the other readers; NULL stays null.
                    _tmpFirstUpperCase = (char) (_cursor.getInt(_cursorIndexOfFirstUpperCase));
                }
                _item.setFirstUpperCase(_tmpFirstUpperCase);
                final String _tmpPinYin;
                _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
                _item.setPinYin(_tmpPinYin);
                final boolean _tmpStart;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfStart);
                _tmpStart = _tmp != 0;
                _item.setStart(_tmpStart);
                final int _tmpDel;
                _tmpDel = _cursor.getInt(_cursorIndexOfDel);
                _item.setDel(_tmpDel);
                final int _tmpTopState;
                _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
                _item.setTopState(_tmpTopState);
                final boolean _tmpActive;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                _tmpActive = _tmp_1 != 0;
                _item.setActive(_tmpActive);
                final String _tmpExpand;
                _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
                _item.setExpand(_tmpExpand);
                // Appended in ORDER BY order: is_start 1 rows first, then by pin_yin.
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor closes before the pooled query goes back, and nothing from either is used
            // after this point.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * LiveData of the single row with the given friend_id, or null while no such row exists; the
     * value follows changes to the FriendInfo table.
     */
    @Override
    public LiveData<FriendInfo> getFriendByIdLive(String friendId) {
        // No status filter: inactive rows and rows with any black_state are returned too.
        final String _sql = "SELECT * FROM FriendInfo WHERE friend_id = ?";
        // One placeholder, bound below before the LiveData is built; the id cannot change later,
        // so watching another friend needs another call.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (friendId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, friendId);
        }
        // ComputableLiveData runs compute on the database's query executor when the LiveData
        // becomes active and again after invalidate().
        return new ComputableLiveData<FriendInfo>(__db.getQueryExecutor()) {
            // Strong reference to the table observer; the invalidation tracker holds it only
            // weakly, so this field keeps it alive while the LiveData is reachable.
            public InvalidationTracker.Observer _observer;

            // Every run rebuilds the FriendInfo from a fresh cursor, so observers receive a new
            // object after each change.
            @Override
            protected FriendInfo compute() {
                // Registered on the first compute, not at construction, so a LiveData that is
                // never observed never adds an observer.
                if (_observer == null) {
                    // Observes only the FriendInfo table; writes that touch other tables do not
                    // trigger a recompute.
                    _observer = new InvalidationTracker.Observer("FriendInfo") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // invalidate() marks the value stale so ComputableLiveData runs
                            // compute again on the query executor and posts the new result.
                            invalidate();
                        }
                    };
                    // addWeakObserver lets the tracker drop this observer once the LiveData is
                    // garbage-collected, with no explicit remove call.
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // The same bound query is reused on every recompute.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("friend_L_id");
                    final int _cursorIndexOfFriendId = _cursor.getColumnIndexOrThrow("friend_id");
                    final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nick_name");
                    final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
                    final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("head_url");
                    final int _cursorIndexOfBgurl = _cursor.getColumnIndexOrThrow("bg_url");
                    final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
                    final int _cursorIndexOfSign = _cursor.getColumnIndexOrThrow("sign");
                    final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
                    final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
                    final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
                    final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
                    final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
                    final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
                    final int _cursorIndexOfBlackState = _cursor.getColumnIndexOrThrow("black_state");
                    final int _cursorIndexOfFriendState = _cursor.getColumnIndexOrThrow("friend_state");
                    final int _cursorIndexOfFriendScreenshotSwitch = _cursor.getColumnIndexOrThrow("friend_ScreenshotSwitch");
                    final int _cursorIndexOfReceiveTip = _cursor.getColumnIndexOrThrow("receive_tip");
                    final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
                    final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
                    final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("first_upper_case");
                    final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("pin_yin");
                    final int _cursorIndexOfStart = _cursor.getColumnIndexOrThrow("is_start");
                    final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("is_del");
                    final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("is_top");
                    final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("is_active");
                    final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("expand");
                    // Assigned once in either branch: a mapped row or null.
                    final FriendInfo _result;
                    // Only the first row is mapped; if several rows share the friend_id, the rest
                    // are ignored.
                    if(_cursor.moveToFirst()) {
                        _result = new FriendInfo();
                        final Long _tmpL_id;
                        if (_cursor.isNull(_cursorIndexOfLId)) {
                            _tmpL_id = null;
                        } else {
                            _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
                        }
                        _result.setL_id(_tmpL_id);
                        final String _tmpFriendId;
                        // friend_id comes back equal to the requested id, since that is the only
                        // WHERE condition.
                        _tmpFriendId = _cursor.getString(_cursorIndexOfFriendId);
                        _result.setFriendId(_tmpFriendId);
                        final String _tmpNickName;
                        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                        _result.setNickName(_tmpNickName);
                        final String _tmpRemark;
                        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                        _result.setRemark(_tmpRemark);
                        final String _tmpHeadUrl;
                        _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
                        _result.setHeadUrl(_tmpHeadUrl);
                        final String _tmpBgurl;
                        _tmpBgurl = _cursor.getString(_cursorIndexOfBgurl);
                        _result.setBgurl(_tmpBgurl);
                        final int _tmpSex;
                        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
                        _result.setSex(_tmpSex);
                        final String _tmpSign;
                        _tmpSign = _cursor.getString(_cursorIndexOfSign);
                        _result.setSign(_tmpSign);
                        final String _tmpBirthday;
                        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
                        _result.setBirthday(_tmpBirthday);
                        final String _tmpAddress;
                        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                        _result.setAddress(_tmpAddress);
                        final String _tmpProvince;
                        _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                        _result.setProvince(_tmpProvince);
                        final String _tmpCity;
                        _tmpCity = _cursor.getString(_cursorIndexOfCity);
                        _result.setCity(_tmpCity);
                        final String _tmpArea;
                        _tmpArea = _cursor.getString(_cursorIndexOfArea);
                        _result.setArea(_tmpArea);
                        final String _tmpMobile;
                        // mobile and the other text columns are copied as stored, with no
                        // formatting or validation in this class.
                        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                        _result.setMobile(_tmpMobile);
                        final int _tmpBlackState;
                        _tmpBlackState = _cursor.getInt(_cursorIndexOfBlackState);
                        _result.setBlackState(_tmpBlackState);
                        final int _tmpFriendState;
                        _tmpFriendState = _cursor.getInt(_cursorIndexOfFriendState);
                        _result.setFriendState(_tmpFriendState);
                        final int _tmpFriendScreenshotSwitch;
                        _tmpFriendScreenshotSwitch = _cursor.getInt(_cursorIndexOfFriendScreenshotSwitch);
                        _result.setFriendScreenshotSwitch(_tmpFriendScreenshotSwitch);
                        final int _tmpReceiveTip;
                        _tmpReceiveTip = _cursor.getInt(_cursorIndexOfReceiveTip);
                        _result.setReceiveTip(_tmpReceiveTip);
                        final String _tmpUpdateTime;
                        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
                        _result.setUpdateTime(_tmpUpdateTime);
                        final String _tmpCreateTime;
                        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
                        _result.setCreateTime(_tmpCreateTime);
                        final Character _tmpFirstUpperCase;
                        if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
                            _tmpFirstUpperCase = null;
                        } else {
                            // Char-code cast as in the list readers; a NULL column leaves the
                            // field null.
                            _tmpFirstUpperCase = (char) (_cursor.getInt(_cursorIndexOfFirstUpperCase));
                        }
                        _result.setFirstUpperCase(_tmpFirstUpperCase);
                        final String _tmpPinYin;
                        _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
                        _result.setPinYin(_tmpPinYin);
                        final boolean _tmpStart;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfStart);
                        // Any nonzero is_start reads as true.
                        _tmpStart = _tmp != 0;
                        _result.setStart(_tmpStart);
                        final int _tmpDel;
                        _tmpDel = _cursor.getInt(_cursorIndexOfDel);
                        _result.setDel(_tmpDel);
                        final int _tmpTopState;
                        _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
                        _result.setTopState(_tmpTopState);
                        final boolean _tmpActive;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                        _tmpActive = _tmp_1 != 0;
                        _result.setActive(_tmpActive);
                        final String _tmpExpand;
                        _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
                        _result.setExpand(_tmpExpand);
                    } else {
                        // No matching row yields null, which observers receive as the posted
                        // value.
                        _result = null;
                    }
                    // Posted to observers by ComputableLiveData; a row that is later deleted makes
                    // the next recompute post null.
                    return _result;
                } finally {
                    // Only the cursor closes here; the query is kept for later recomputes and
                    // released in finalize.
                    _cursor.close();
                }
            }

            // Returns the pooled query when the ComputableLiveData object is garbage-collected,
            // since every recompute until then reuses it.
            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * This returns the row for friendId through Single, and an empty result throws
     * EmptyResultSetException from call(). A null friendId matches nothing, so it always takes the
     * exception path.
     */
    @Override
    public Single<FriendInfo> getFriendByIdQuery(String friendId) {
        // No status filter, matching the Live and synchronous lookups by id.
        final String _sql = "SELECT * FROM FriendInfo WHERE friend_id = ?";
        // Bound immediately; every later subscription reuses this friend id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (friendId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, friendId);
        }
        // Each subscription calls call() afresh, so resubscribing after a write sees the current
        // row.
        return Single.fromCallable(new Callable<FriendInfo>() {
            // Releasing here, not inside call(), keeps the query valid for repeated subscriptions.
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public FriendInfo call() throws Exception {
                // Queries on the subscribing thread with the query bound at method-call time.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column indexes are resolved per call from the fresh cursor.
                    final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("friend_L_id");
                    final int _cursorIndexOfFriendId = _cursor.getColumnIndexOrThrow("friend_id");
                    final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nick_name");
                    final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
                    final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("head_url");
                    final int _cursorIndexOfBgurl = _cursor.getColumnIndexOrThrow("bg_url");
                    final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
                    final int _cursorIndexOfSign = _cursor.getColumnIndexOrThrow("sign");
                    final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
                    final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
                    final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
                    final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
                    final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
                    final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
                    final int _cursorIndexOfBlackState = _cursor.getColumnIndexOrThrow("black_state");
                    final int _cursorIndexOfFriendState = _cursor.getColumnIndexOrThrow("friend_state");
                    final int _cursorIndexOfFriendScreenshotSwitch = _cursor.getColumnIndexOrThrow("friend_ScreenshotSwitch");
                    final int _cursorIndexOfReceiveTip = _cursor.getColumnIndexOrThrow("receive_tip");
                    final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
                    final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
                    final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("first_upper_case");
                    final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("pin_yin");
                    final int _cursorIndexOfStart = _cursor.getColumnIndexOrThrow("is_start");
                    final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("is_del");
                    final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("is_top");
                    final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("is_active");
                    final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("expand");
                    final FriendInfo _result;
                    // First row only, as in getFriendByIdLive.
                    if(_cursor.moveToFirst()) {
                        _result = new FriendInfo();
                        final Long _tmpL_id;
                        if (_cursor.isNull(_cursorIndexOfLId)) {
                            _tmpL_id = null;
                        } else {
                            _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
                        }
                        _result.setL_id(_tmpL_id);
                        final String _tmpFriendId;
                        _tmpFriendId = _cursor.getString(_cursorIndexOfFriendId);
                        _result.setFriendId(_tmpFriendId);
                        final String _tmpNickName;
                        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                        _result.setNickName(_tmpNickName);
                        final String _tmpRemark;
                        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                        _result.setRemark(_tmpRemark);
                        final String _tmpHeadUrl;
                        _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
                        _result.setHeadUrl(_tmpHeadUrl);
                        final String _tmpBgurl;
                        _tmpBgurl = _cursor.getString(_cursorIndexOfBgurl);
                        _result.setBgurl(_tmpBgurl);
                        final int _tmpSex;
                        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
                        _result.setSex(_tmpSex);
                        final String _tmpSign;
                        _tmpSign = _cursor.getString(_cursorIndexOfSign);
                        _result.setSign(_tmpSign);
                        final String _tmpBirthday;
                        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
                        _result.setBirthday(_tmpBirthday);
                        final String _tmpAddress;
                        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                        _result.setAddress(_tmpAddress);
                        final String _tmpProvince;
                        _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                        _result.setProvince(_tmpProvince);
                        final String _tmpCity;
                        _tmpCity = _cursor.getString(_cursorIndexOfCity);
                        _result.setCity(_tmpCity);
                        final String _tmpArea;
                        _tmpArea = _cursor.getString(_cursorIndexOfArea);
                        _result.setArea(_tmpArea);
                        final String _tmpMobile;
                        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                        _result.setMobile(_tmpMobile);
                        final int _tmpBlackState;
                        _tmpBlackState = _cursor.getInt(_cursorIndexOfBlackState);
                        _result.setBlackState(_tmpBlackState);
                        final int _tmpFriendState;
                        _tmpFriendState = _cursor.getInt(_cursorIndexOfFriendState);
                        _result.setFriendState(_tmpFriendState);
                        final int _tmpFriendScreenshotSwitch;
                        _tmpFriendScreenshotSwitch = _cursor.getInt(_cursorIndexOfFriendScreenshotSwitch);
                        _result.setFriendScreenshotSwitch(_tmpFriendScreenshotSwitch);
                        final int _tmpReceiveTip;
                        _tmpReceiveTip = _cursor.getInt(_cursorIndexOfReceiveTip);
                        _result.setReceiveTip(_tmpReceiveTip);
                        final String _tmpUpdateTime;
                        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
                        _result.setUpdateTime(_tmpUpdateTime);
                        final String _tmpCreateTime;
                        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
                        _result.setCreateTime(_tmpCreateTime);
                        final Character _tmpFirstUpperCase;
                        if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
                            _tmpFirstUpperCase = null;
                        } else {
                            // Same char-code cast; NULL stays null.
                            _tmpFirstUpperCase = (char) (_cursor.getInt(_cursorIndexOfFirstUpperCase));
                        }
                        _result.setFirstUpperCase(_tmpFirstUpperCase);
                        final String _tmpPinYin;
                        _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
                        _result.setPinYin(_tmpPinYin);
                        final boolean _tmpStart;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfStart);
                        _tmpStart = _tmp != 0;
                        _result.setStart(_tmpStart);
                        final int _tmpDel;
                        _tmpDel = _cursor.getInt(_cursorIndexOfDel);
                        _result.setDel(_tmpDel);
                        final int _tmpTopState;
                        _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
                        _result.setTopState(_tmpTopState);
                        final boolean _tmpActive;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                        _tmpActive = _tmp_1 != 0;
                        _result.setActive(_tmpActive);
                        final String _tmpExpand;
                        _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
                        _result.setExpand(_tmpExpand);
                    } else {
                        // This branch leads straight into the empty-result check below.
                        _result = null;
                    }
                    // Converting the empty case into an error keeps the Single from emitting a
                    // null value, which RxJava does not allow as a success value.
                    if (_result == null) {
                        // The message ends with the SQL text from getSql, not with the bound
                        // friend id.
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    // Emitted as the Single's success value.
                    return _result;
                } finally {
                    // The cursor is closed on both the success and the throw path.
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Synchronous lookup by friend_id that returns null when no row matches, whereas
     * getFriendByIdQuery reports an error instead.
     */
    @Override
    public FriendInfo getFriendById(String friendId) {
        // Same SQL as the Live and Single lookups; there is no is_active or black_state filter, so
        // inactive rows and rows with any black_state come back too.
        final String _sql = "SELECT * FROM FriendInfo WHERE friend_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (friendId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, friendId);
        }
        // The query runs before the try, and the try covers the cursor cleanup.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Any missing column throws here, and finally still closes the cursor and releases the
            // query.
            final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("friend_L_id");
            final int _cursorIndexOfFriendId = _cursor.getColumnIndexOrThrow("friend_id");
            final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nick_name");
            final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
            final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("head_url");
            final int _cursorIndexOfBgurl = _cursor.getColumnIndexOrThrow("bg_url");
            final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
            final int _cursorIndexOfSign = _cursor.getColumnIndexOrThrow("sign");
            final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
            final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
            final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
            final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
            final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
            final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
            final int _cursorIndexOfBlackState = _cursor.getColumnIndexOrThrow("black_state");
            final int _cursorIndexOfFriendState = _cursor.getColumnIndexOrThrow("friend_state");
            final int _cursorIndexOfFriendScreenshotSwitch = _cursor.getColumnIndexOrThrow("friend_ScreenshotSwitch");
            final int _cursorIndexOfReceiveTip = _cursor.getColumnIndexOrThrow("receive_tip");
            final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("first_upper_case");
            final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("pin_yin");
            final int _cursorIndexOfStart = _cursor.getColumnIndexOrThrow("is_start");
            final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("is_del");
            final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("is_top");
            final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("is_active");
            final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("expand");
            final FriendInfo _result;
            // moveToFirst returns false on an empty cursor, which sends control to the null
            // branch.
            if(_cursor.moveToFirst()) {
                _result = new FriendInfo();
                final Long _tmpL_id;
                if (_cursor.isNull(_cursorIndexOfLId)) {
                    _tmpL_id = null;
                } else {
                    _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
                }
                _result.setL_id(_tmpL_id);
                final String _tmpFriendId;
                _tmpFriendId = _cursor.getString(_cursorIndexOfFriendId);
                _result.setFriendId(_tmpFriendId);
                final String _tmpNickName;
                _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                _result.setNickName(_tmpNickName);
                final String _tmpRemark;
                _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                _result.setRemark(_tmpRemark);
                final String _tmpHeadUrl;
                _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
                _result.setHeadUrl(_tmpHeadUrl);
                final String _tmpBgurl;
                _tmpBgurl = _cursor.getString(_cursorIndexOfBgurl);
                _result.setBgurl(_tmpBgurl);
                final int _tmpSex;
                _tmpSex = _cursor.getInt(_cursorIndexOfSex);
                _result.setSex(_tmpSex);
                final String _tmpSign;
                _tmpSign = _cursor.getString(_cursorIndexOfSign);
                _result.setSign(_tmpSign);
                final String _tmpBirthday;
                // birthday is kept as text; no date parsing happens in this class.
                _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
                _result.setBirthday(_tmpBirthday);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _result.setAddress(_tmpAddress);
                final String _tmpProvince;
                _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                _result.setProvince(_tmpProvince);
                final String _tmpCity;
                _tmpCity = _cursor.getString(_cursorIndexOfCity);
                _result.setCity(_tmpCity);
                final String _tmpArea;
                _tmpArea = _cursor.getString(_cursorIndexOfArea);
                _result.setArea(_tmpArea);
                final String _tmpMobile;
                _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                _result.setMobile(_tmpMobile);
                final int _tmpBlackState;
                _tmpBlackState = _cursor.getInt(_cursorIndexOfBlackState);
                _result.setBlackState(_tmpBlackState);
                final int _tmpFriendState;
                _tmpFriendState = _cursor.getInt(_cursorIndexOfFriendState);
                _result.setFriendState(_tmpFriendState);
                final int _tmpFriendScreenshotSwitch;
                _tmpFriendScreenshotSwitch = _cursor.getInt(_cursorIndexOfFriendScreenshotSwitch);
                _result.setFriendScreenshotSwitch(_tmpFriendScreenshotSwitch);
                final int _tmpReceiveTip;
                _tmpReceiveTip = _cursor.getInt(_cursorIndexOfReceiveTip);
                _result.setReceiveTip(_tmpReceiveTip);
                final String _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
                _result.setUpdateTime(_tmpUpdateTime);
                final String _tmpCreateTime;
                _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
                _result.setCreateTime(_tmpCreateTime);
                final Character _tmpFirstUpperCase;
                if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
                    _tmpFirstUpperCase = null;
                } else {
                    // Char-code cast back to the stored initial.
                    _tmpFirstUpperCase = (char) (_cursor.getInt(_cursorIndexOfFirstUpperCase));
                }
                _result.setFirstUpperCase(_tmpFirstUpperCase);
                final String _tmpPinYin;
                _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
                _result.setPinYin(_tmpPinYin);
                final boolean _tmpStart;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfStart);
                // Nonzero is_start means true.
                _tmpStart = _tmp != 0;
                _result.setStart(_tmpStart);
                final int _tmpDel;
                _tmpDel = _cursor.getInt(_cursorIndexOfDel);
                _result.setDel(_tmpDel);
                final int _tmpTopState;
                _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
                _result.setTopState(_tmpTopState);
                final boolean _tmpActive;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                _tmpActive = _tmp_1 != 0;
                _result.setActive(_tmpActive);
                final String _tmpExpand;
                _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
                _result.setExpand(_tmpExpand);
            } else {
                // A null result tells the caller the friend_id is not stored.
                _result = null;
            }
            // Returned after the finally block has freed the cursor and the query.
            return _result;
        } finally {
            // The cursor and the pooled query are both freed before the result reaches the caller.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts rows with a non-null friend_id whose nick_name or remark contains the keyword,
     * limited to black_state 0 and is_active 1.
     */
    @Override
    public int countFriends(String keyword) {
        // Same WHERE clause as searchUnblockedFriends, so a keyword 'li' that lists three rows
        // there counts 3 here when their friend_id values are non-null; a null keyword counts 0.
        final String _sql = "SELECT COUNT(friend_id) FROM  FriendInfo WHERE (nick_name LIKE '%'||? ||'%' OR remark LIKE '%'||? ||'%') AND black_state = '0' AND is_active = '1'";
        // Two placeholders, both filled with the keyword.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null keyword makes both patterns NULL, so the count is 0.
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
        // Synchronous like the list reads; only one value from one row is read.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            // An aggregate without GROUP BY yields exactly one row, so moveToFirst succeeds and an
            // empty match reads as COUNT's 0.
            if(_cursor.moveToFirst()) {
                // Column 0 is the only column, the COUNT value.
                _result = _cursor.getInt(0);
            } else {
                // Fallback for a cursor with no rows, giving the same 0 as an empty match.
                _result = 0;
            }
            return _result;
        } finally {
            // Cursor first, then the pooled query, as in the other synchronous reads.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * LiveData of every row in the table, with no filter and no ORDER BY, so rows with any
     * black_state, is_active or is_del value appear in SQLite's scan order.
     */
    @Override
    public LiveData<List<FriendInfo>> getAllFriendsLive() {
        // No placeholders, so the query is acquired with zero arguments and nothing is bound.
        final String _sql = "SELECT * FROM FriendInfo";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Recomputes the whole list after any change to FriendInfo, including every single-column
        // update in this class.
        return new ComputableLiveData<List<FriendInfo>>(__db.getQueryExecutor()) {
            public InvalidationTracker.Observer _observer;

            @Override
            protected List<FriendInfo> compute() {
                // Lazy registration as in getFriendByIdLive; the _observer field keeps the weakly
                // held observer alive.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("FriendInfo") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Indexes are resolved on every recompute because each one opens a new cursor.
                    final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("friend_L_id");
                    final int _cursorIndexOfFriendId = _cursor.getColumnIndexOrThrow("friend_id");
                    final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nick_name");
                    final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
                    final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("head_url");
                    final int _cursorIndexOfBgurl = _cursor.getColumnIndexOrThrow("bg_url");
                    final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
                    final int _cursorIndexOfSign = _cursor.getColumnIndexOrThrow("sign");
                    final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
                    final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
                    final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
                    final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
                    final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
                    final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
                    final int _cursorIndexOfBlackState = _cursor.getColumnIndexOrThrow("black_state");
                    final int _cursorIndexOfFriendState = _cursor.getColumnIndexOrThrow("friend_state");
                    final int _cursorIndexOfFriendScreenshotSwitch = _cursor.getColumnIndexOrThrow("friend_ScreenshotSwitch");
                    final int _cursorIndexOfReceiveTip = _cursor.getColumnIndexOrThrow("receive_tip");
                    final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
                    final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
                    final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("first_upper_case");
                    final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("pin_yin");
                    final int _cursorIndexOfStart = _cursor.getColumnIndexOrThrow("is_start");
                    final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("is_del");
                    final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("is_top");
                    final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("is_active");
                    final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("expand");
                    // An empty table yields an empty list, not null.
                    final List<FriendInfo> _result = new ArrayList<FriendInfo>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final FriendInfo _item;
                        _item = new FriendInfo();
                        final Long _tmpL_id;
                        if (_cursor.isNull(_cursorIndexOfLId)) {
                            _tmpL_id = null;
                        } else {
                            _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
                        }
                        _item.setL_id(_tmpL_id);
                        final String _tmpFriendId;
                        _tmpFriendId = _cursor.getString(_cursorIndexOfFriendId);
                        _item.setFriendId(_tmpFriendId);
                        final String _tmpNickName;
                        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                        _item.setNickName(_tmpNickName);
                        final String _tmpRemark;
                        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                        _item.setRemark(_tmpRemark);
                        final String _tmpHeadUrl;
                        _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
                        _item.setHeadUrl(_tmpHeadUrl);
                        final String _tmpBgurl;
                        _tmpBgurl = _cursor.getString(_cursorIndexOfBgurl);
                        _item.setBgurl(_tmpBgurl);
                        final int _tmpSex;
                        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
                        _item.setSex(_tmpSex);
                        final String _tmpSign;
                        _tmpSign = _cursor.getString(_cursorIndexOfSign);
                        _item.setSign(_tmpSign);
                        final String _tmpBirthday;
                        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
                        _item.setBirthday(_tmpBirthday);
                        final String _tmpAddress;
                        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                        _item.setAddress(_tmpAddress);
                        final String _tmpProvince;
                        _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                        _item.setProvince(_tmpProvince);
                        final String _tmpCity;
                        _tmpCity = _cursor.getString(_cursorIndexOfCity);
                        _item.setCity(_tmpCity);
                        final String _tmpArea;
                        _tmpArea = _cursor.getString(_cursorIndexOfArea);
                        _item.setArea(_tmpArea);
                        final String _tmpMobile;
                        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                        _item.setMobile(_tmpMobile);
                        final int _tmpBlackState;
                        _tmpBlackState = _cursor.getInt(_cursorIndexOfBlackState);
                        // black_state is read with no filter here, so this list includes rows with
                        // any black_state.
                        _item.setBlackState(_tmpBlackState);
                        final int _tmpFriendState;
                        _tmpFriendState = _cursor.getInt(_cursorIndexOfFriendState);
                        _item.setFriendState(_tmpFriendState);
                        final int _tmpFriendScreenshotSwitch;
                        _tmpFriendScreenshotSwitch = _cursor.getInt(_cursorIndexOfFriendScreenshotSwitch);
                        _item.setFriendScreenshotSwitch(_tmpFriendScreenshotSwitch);
                        final int _tmpReceiveTip;
                        _tmpReceiveTip = _cursor.getInt(_cursorIndexOfReceiveTip);
                        _item.setReceiveTip(_tmpReceiveTip);
                        final String _tmpUpdateTime;
                        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
                        _item.setUpdateTime(_tmpUpdateTime);
                        final String _tmpCreateTime;
                        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
                        _item.setCreateTime(_tmpCreateTime);
                        final Character _tmpFirstUpperCase;
                        if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
                            _tmpFirstUpperCase = null;
                        } else {
                            // Char-code cast back to the stored initial.
                            _tmpFirstUpperCase = (char) (_cursor.getInt(_cursorIndexOfFirstUpperCase));
                        }
                        _item.setFirstUpperCase(_tmpFirstUpperCase);
                        final String _tmpPinYin;
                        _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
                        _item.setPinYin(_tmpPinYin);
                        final boolean _tmpStart;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfStart);
                        _tmpStart = _tmp != 0;
                        _item.setStart(_tmpStart);
                        final int _tmpDel;
                        _tmpDel = _cursor.getInt(_cursorIndexOfDel);
                        _item.setDel(_tmpDel);
                        final int _tmpTopState;
                        _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
                        _item.setTopState(_tmpTopState);
                        final boolean _tmpActive;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                        // is_active is unfiltered here, so false values appear in this list.
                        _tmpActive = _tmp_1 != 0;
                        _item.setActive(_tmpActive);
                        final String _tmpExpand;
                        _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
                        _item.setExpand(_tmpExpand);
                        _result.add(_item);
                    }
                    // A new list is posted on each recompute.
                    return _result;
                } finally {
                    // Only the cursor closes; the query survives for the next recompute.
                    _cursor.close();
                }
            }

            // Released only at garbage collection because each recompute reuses the query.
            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Synchronous read of the whole table: the same rows as getAllFriendsLive, unsorted and
     * unfiltered.
     */
    @Override
    public List<FriendInfo> getAll() {
        // No WHERE and no ORDER BY, so the list order follows SQLite's scan order.
        final String _sql = "SELECT * FROM FriendInfo";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("friend_L_id");
            final int _cursorIndexOfFriendId = _cursor.getColumnIndexOrThrow("friend_id");
            final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nick_name");
            final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
            final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("head_url");
            final int _cursorIndexOfBgurl = _cursor.getColumnIndexOrThrow("bg_url");
            final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
            final int _cursorIndexOfSign = _cursor.getColumnIndexOrThrow("sign");
            final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
            final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
            final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
            final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
            final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
            final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
            final int _cursorIndexOfBlackState = _cursor.getColumnIndexOrThrow("black_state");
            final int _cursorIndexOfFriendState = _cursor.getColumnIndexOrThrow("friend_state");
            final int _cursorIndexOfFriendScreenshotSwitch = _cursor.getColumnIndexOrThrow("friend_ScreenshotSwitch");
            final int _cursorIndexOfReceiveTip = _cursor.getColumnIndexOrThrow("receive_tip");
            final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("first_upper_case");
            final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("pin_yin");
            final int _cursorIndexOfStart = _cursor.getColumnIndexOrThrow("is_start");
            final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("is_del");
            final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("is_top");
            final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("is_active");
            final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("expand");
            // An empty table yields an empty list.
            final List<FriendInfo> _result = new ArrayList<FriendInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final FriendInfo _item;
                _item = new FriendInfo();
                final Long _tmpL_id;
                if (_cursor.isNull(_cursorIndexOfLId)) {
                    _tmpL_id = null;
                } else {
                    _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
                }
                _item.setL_id(_tmpL_id);
                final String _tmpFriendId;
                _tmpFriendId = _cursor.getString(_cursorIndexOfFriendId);
                _item.setFriendId(_tmpFriendId);
                final String _tmpNickName;
                _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                _item.setNickName(_tmpNickName);
                final String _tmpRemark;
                _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                _item.setRemark(_tmpRemark);
                final String _tmpHeadUrl;
                _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
                _item.setHeadUrl(_tmpHeadUrl);
                final String _tmpBgurl;
                _tmpBgurl = _cursor.getString(_cursorIndexOfBgurl);
                _item.setBgurl(_tmpBgurl);
                final int _tmpSex;
                _tmpSex = _cursor.getInt(_cursorIndexOfSex);
                _item.setSex(_tmpSex);
                final String _tmpSign;
                _tmpSign = _cursor.getString(_cursorIndexOfSign);
                _item.setSign(_tmpSign);
                final String _tmpBirthday;
                _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
                _item.setBirthday(_tmpBirthday);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _item.setAddress(_tmpAddress);
                final String _tmpProvince;
                _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                _item.setProvince(_tmpProvince);
                final String _tmpCity;
                _tmpCity = _cursor.getString(_cursorIndexOfCity);
                _item.setCity(_tmpCity);
                final String _tmpArea;
                _tmpArea = _cursor.getString(_cursorIndexOfArea);
                _item.setArea(_tmpArea);
                final String _tmpMobile;
                _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                _item.setMobile(_tmpMobile);
                final int _tmpBlackState;
                _tmpBlackState = _cursor.getInt(_cursorIndexOfBlackState);
                _item.setBlackState(_tmpBlackState);
                final int _tmpFriendState;
                _tmpFriendState = _cursor.getInt(_cursorIndexOfFriendState);
                _item.setFriendState(_tmpFriendState);
                final int _tmpFriendScreenshotSwitch;
                _tmpFriendScreenshotSwitch = _cursor.getInt(_cursorIndexOfFriendScreenshotSwitch);
                // friend_ScreenshotSwitch is written only through the whole-row insert and update
                // binders.
                _item.setFriendScreenshotSwitch(_tmpFriendScreenshotSwitch);
                final int _tmpReceiveTip;
                _tmpReceiveTip = _cursor.getInt(_cursorIndexOfReceiveTip);
                // receive_tip reflects the latest updateReceiveTip or whole-row write.
                _item.setReceiveTip(_tmpReceiveTip);
                final String _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
                // update_time and create_time are copied as text; this class does no date
                // handling.
                _item.setUpdateTime(_tmpUpdateTime);
                final String _tmpCreateTime;
                _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                final Character _tmpFirstUpperCase;
                if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
                    _tmpFirstUpperCase = null;
                } else {
                    _tmpFirstUpperCase = (char) (_cursor.getInt(_cursorIndexOfFirstUpperCase));
                }
                _item.setFirstUpperCase(_tmpFirstUpperCase);
                final String _tmpPinYin;
                _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
                _item.setPinYin(_tmpPinYin);
                final boolean _tmpStart;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfStart);
                _tmpStart = _tmp != 0;
                _item.setStart(_tmpStart);
                final int _tmpDel;
                // is_del is copied as stored; no WHERE clause in this class tests it, so every
                // read returns rows regardless of is_del.
                _tmpDel = _cursor.getInt(_cursorIndexOfDel);
                _item.setDel(_tmpDel);
                final int _tmpTopState;
                // is_top is read into topState; updateTopState writes it, but no query here sorts
                // or filters by it.
                _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
                _item.setTopState(_tmpTopState);
                final boolean _tmpActive;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                _tmpActive = _tmp_1 != 0;
                _item.setActive(_tmpActive);
                final String _tmpExpand;
                _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
                _item.setExpand(_tmpExpand);
                _result.add(_item);
            }
            // Returned after finally has closed the cursor and released the query.
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * LiveData search with the same filter and order as searchActiveFriends; the keyword is fixed
     * at call time, so a new search term needs a new call and a new LiveData.
     */
    @Override
    public LiveData<List<FriendInfo>> searchFriendsLive(String keyword) {
        // Adds friend_state = '1' to the filter used by searchUnblockedFriends; the extra spaces
        // in the SQL do not affect the result.
        final String _sql = "SELECT * FROM FriendInfo WHERE (nick_name LIKE '%'||? ||'%' OR remark LIKE '%'||? ||'%') AND black_state = '0'  AND friend_state ='1' AND is_active = '1' ORDER BY is_start DESC, pin_yin ASC";
        // Two placeholders, both for the keyword.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null keyword makes both patterns NULL, so the LiveData posts an empty list.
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
        // Each recompute reruns the search with the same keyword after any FriendInfo change.
        return new ComputableLiveData<List<FriendInfo>>(__db.getQueryExecutor()) {
            public InvalidationTracker.Observer _observer;

            @Override
            protected List<FriendInfo> compute() {
                // First compute registers the observer; later ones skip this block.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("FriendInfo") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("friend_L_id");
                    final int _cursorIndexOfFriendId = _cursor.getColumnIndexOrThrow("friend_id");
                    final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nick_name");
                    final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
                    final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("head_url");
                    final int _cursorIndexOfBgurl = _cursor.getColumnIndexOrThrow("bg_url");
                    final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
                    final int _cursorIndexOfSign = _cursor.getColumnIndexOrThrow("sign");
                    final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
                    final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
                    final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
                    final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
                    final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
                    final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
                    final int _cursorIndexOfBlackState = _cursor.getColumnIndexOrThrow("black_state");
                    final int _cursorIndexOfFriendState = _cursor.getColumnIndexOrThrow("friend_state");
                    final int _cursorIndexOfFriendScreenshotSwitch = _cursor.getColumnIndexOrThrow("friend_ScreenshotSwitch");
                    final int _cursorIndexOfReceiveTip = _cursor.getColumnIndexOrThrow("receive_tip");
                    final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
                    final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
                    final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("first_upper_case");
                    final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("pin_yin");
                    final int _cursorIndexOfStart = _cursor.getColumnIndexOrThrow("is_start");
                    final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("is_del");
                    final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("is_top");
                    final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("is_active");
                    final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("expand");
                    // An empty result posts an empty list.
                    final List<FriendInfo> _result = new ArrayList<FriendInfo>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final FriendInfo _item;
                        _item = new FriendInfo();
                        final Long _tmpL_id;
                        if (_cursor.isNull(_cursorIndexOfLId)) {
                            _tmpL_id = null;
                        } else {
                            _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
                        }
                        _item.setL_id(_tmpL_id);
                        final String _tmpFriendId;
                        _tmpFriendId = _cursor.getString(_cursorIndexOfFriendId);
                        _item.setFriendId(_tmpFriendId);
                        final String _tmpNickName;
                        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                        _item.setNickName(_tmpNickName);
                        final String _tmpRemark;
                        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                        _item.setRemark(_tmpRemark);
                        final String _tmpHeadUrl;
                        _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
                        _item.setHeadUrl(_tmpHeadUrl);
                        final String _tmpBgurl;
                        _tmpBgurl = _cursor.getString(_cursorIndexOfBgurl);
                        _item.setBgurl(_tmpBgurl);
                        final int _tmpSex;
                        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
                        _item.setSex(_tmpSex);
                        final String _tmpSign;
                        _tmpSign = _cursor.getString(_cursorIndexOfSign);
                        _item.setSign(_tmpSign);
                        final String _tmpBirthday;
                        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
                        _item.setBirthday(_tmpBirthday);
                        final String _tmpAddress;
                        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                        _item.setAddress(_tmpAddress);
                        final String _tmpProvince;
                        _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                        _item.setProvince(_tmpProvince);
                        final String _tmpCity;
                        _tmpCity = _cursor.getString(_cursorIndexOfCity);
                        _item.setCity(_tmpCity);
                        final String _tmpArea;
                        _tmpArea = _cursor.getString(_cursorIndexOfArea);
                        _item.setArea(_tmpArea);
                        final String _tmpMobile;
                        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                        _item.setMobile(_tmpMobile);
                        final int _tmpBlackState;
                        _tmpBlackState = _cursor.getInt(_cursorIndexOfBlackState);
                        _item.setBlackState(_tmpBlackState);
                        final int _tmpFriendState;
                        _tmpFriendState = _cursor.getInt(_cursorIndexOfFriendState);
                        _item.setFriendState(_tmpFriendState);
                        final int _tmpFriendScreenshotSwitch;
                        _tmpFriendScreenshotSwitch = _cursor.getInt(_cursorIndexOfFriendScreenshotSwitch);
                        _item.setFriendScreenshotSwitch(_tmpFriendScreenshotSwitch);
                        final int _tmpReceiveTip;
                        _tmpReceiveTip = _cursor.getInt(_cursorIndexOfReceiveTip);
                        _item.setReceiveTip(_tmpReceiveTip);
                        final String _tmpUpdateTime;
                        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
                        _item.setUpdateTime(_tmpUpdateTime);
                        final String _tmpCreateTime;
                        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
                        _item.setCreateTime(_tmpCreateTime);
                        final Character _tmpFirstUpperCase;
                        if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
                            _tmpFirstUpperCase = null;
                        } else {
                            // Char-code decode: a stored 35 returns '#'.
                            _tmpFirstUpperCase = (char) (_cursor.getInt(_cursorIndexOfFirstUpperCase));
                        }
                        _item.setFirstUpperCase(_tmpFirstUpperCase);
                        final String _tmpPinYin;
                        _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
                        // pin_yin is the final sort key, so the posted list is ordered by it
                        // within each is_start group.
                        _item.setPinYin(_tmpPinYin);
                        final boolean _tmpStart;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfStart);
                        _tmpStart = _tmp != 0;
                        _item.setStart(_tmpStart);
                        final int _tmpDel;
                        _tmpDel = _cursor.getInt(_cursorIndexOfDel);
                        _item.setDel(_tmpDel);
                        final int _tmpTopState;
                        _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
                        _item.setTopState(_tmpTopState);
                        final boolean _tmpActive;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                        _tmpActive = _tmp_1 != 0;
                        _item.setActive(_tmpActive);
                        final String _tmpExpand;
                        _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
                        _item.setExpand(_tmpExpand);
                        _result.add(_item);
                    }
                    // Posted to observers in ORDER BY order.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled query goes back only when this object is garbage-collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Single of matching friends with friend_state 1, black_state 0 and is_active 1, excluding one
     * friend_id; the method takes friendId first but binds it last, at placeholder 3.
     */
    @Override
    public Single<List<FriendInfo>> searchOtherFriends(String friendId, String keyword) {
        // friend_id != ? drops the given id: with rows 'u1', 'u2', 'u3' matching the keyword and
        // friendId 'u2', the list is u1 and u3 in sort order. A null friendId makes the comparison
        // NULL for every row, so the list is empty.
        final String _sql = "SELECT * FROM FriendInfo WHERE (nick_name LIKE '%'||? ||'%' OR remark LIKE '%'||? ||'%') AND friend_state = '1' AND black_state = '0' AND is_active = '1' AND friend_id !=?  ORDER BY is_start DESC, pin_yin ASC";
        // Three placeholders: keyword, keyword, then the excluded id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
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
        // A null friendId is bound as NULL, which empties the result.
        if (friendId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, friendId);
        }
        // Deferred like the other Single reads; the pooled query is freed in finalize.
        return Single.fromCallable(new Callable<List<FriendInfo>>() {
            @Override
            protected void finalize() {
                // Released at garbage collection so repeated subscriptions can reuse the bound
                // query.
                _statement.release();
            }

            @Override
            public List<FriendInfo> call() throws Exception {
                // Runs on the subscribing thread and reuses the bound query.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("friend_L_id");
                    final int _cursorIndexOfFriendId = _cursor.getColumnIndexOrThrow("friend_id");
                    final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nick_name");
                    final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
                    final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("head_url");
                    final int _cursorIndexOfBgurl = _cursor.getColumnIndexOrThrow("bg_url");
                    final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
                    final int _cursorIndexOfSign = _cursor.getColumnIndexOrThrow("sign");
                    final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
                    final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
                    final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
                    final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
                    final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
                    final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
                    final int _cursorIndexOfBlackState = _cursor.getColumnIndexOrThrow("black_state");
                    final int _cursorIndexOfFriendState = _cursor.getColumnIndexOrThrow("friend_state");
                    final int _cursorIndexOfFriendScreenshotSwitch = _cursor.getColumnIndexOrThrow("friend_ScreenshotSwitch");
                    final int _cursorIndexOfReceiveTip = _cursor.getColumnIndexOrThrow("receive_tip");
                    final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
                    final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
                    final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("first_upper_case");
                    final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("pin_yin");
                    final int _cursorIndexOfStart = _cursor.getColumnIndexOrThrow("is_start");
                    final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("is_del");
                    final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("is_top");
                    final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("is_active");
                    final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("expand");
                    // Empty matches give an empty list as a normal success.
                    final List<FriendInfo> _result = new ArrayList<FriendInfo>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final FriendInfo _item;
                        _item = new FriendInfo();
                        final Long _tmpL_id;
                        if (_cursor.isNull(_cursorIndexOfLId)) {
                            _tmpL_id = null;
                        } else {
                            _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
                        }
                        _item.setL_id(_tmpL_id);
                        final String _tmpFriendId;
                        _tmpFriendId = _cursor.getString(_cursorIndexOfFriendId);
                        // The excluded id never appears among these friend_id values.
                        _item.setFriendId(_tmpFriendId);
                        final String _tmpNickName;
                        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                        _item.setNickName(_tmpNickName);
                        final String _tmpRemark;
                        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                        _item.setRemark(_tmpRemark);
                        final String _tmpHeadUrl;
                        _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
                        _item.setHeadUrl(_tmpHeadUrl);
                        final String _tmpBgurl;
                        _tmpBgurl = _cursor.getString(_cursorIndexOfBgurl);
                        _item.setBgurl(_tmpBgurl);
                        final int _tmpSex;
                        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
                        _item.setSex(_tmpSex);
                        final String _tmpSign;
                        _tmpSign = _cursor.getString(_cursorIndexOfSign);
                        _item.setSign(_tmpSign);
                        final String _tmpBirthday;
                        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
                        _item.setBirthday(_tmpBirthday);
                        final String _tmpAddress;
                        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                        _item.setAddress(_tmpAddress);
                        final String _tmpProvince;
                        _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                        _item.setProvince(_tmpProvince);
                        final String _tmpCity;
                        _tmpCity = _cursor.getString(_cursorIndexOfCity);
                        _item.setCity(_tmpCity);
                        final String _tmpArea;
                        _tmpArea = _cursor.getString(_cursorIndexOfArea);
                        _item.setArea(_tmpArea);
                        final String _tmpMobile;
                        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                        _item.setMobile(_tmpMobile);
                        final int _tmpBlackState;
                        _tmpBlackState = _cursor.getInt(_cursorIndexOfBlackState);
                        _item.setBlackState(_tmpBlackState);
                        final int _tmpFriendState;
                        _tmpFriendState = _cursor.getInt(_cursorIndexOfFriendState);
                        _item.setFriendState(_tmpFriendState);
                        final int _tmpFriendScreenshotSwitch;
                        _tmpFriendScreenshotSwitch = _cursor.getInt(_cursorIndexOfFriendScreenshotSwitch);
                        _item.setFriendScreenshotSwitch(_tmpFriendScreenshotSwitch);
                        final int _tmpReceiveTip;
                        _tmpReceiveTip = _cursor.getInt(_cursorIndexOfReceiveTip);
                        _item.setReceiveTip(_tmpReceiveTip);
                        final String _tmpUpdateTime;
                        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
                        _item.setUpdateTime(_tmpUpdateTime);
                        final String _tmpCreateTime;
                        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
                        _item.setCreateTime(_tmpCreateTime);
                        final Character _tmpFirstUpperCase;
                        if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
                            _tmpFirstUpperCase = null;
                        } else {
                            // Char-code cast; NULL stays null.
                            _tmpFirstUpperCase = (char) (_cursor.getInt(_cursorIndexOfFirstUpperCase));
                        }
                        _item.setFirstUpperCase(_tmpFirstUpperCase);
                        final String _tmpPinYin;
                        _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
                        _item.setPinYin(_tmpPinYin);
                        final boolean _tmpStart;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfStart);
                        _tmpStart = _tmp != 0;
                        _item.setStart(_tmpStart);
                        final int _tmpDel;
                        _tmpDel = _cursor.getInt(_cursorIndexOfDel);
                        _item.setDel(_tmpDel);
                        final int _tmpTopState;
                        _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
                        _item.setTopState(_tmpTopState);
                        final boolean _tmpActive;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                        _tmpActive = _tmp_1 != 0;
                        _item.setActive(_tmpActive);
                        final String _tmpExpand;
                        _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
                        _item.setExpand(_tmpExpand);
                        _result.add(_item);
                    }
                    // A new list is returned per subscription.
                    return _result;
                } finally {
                    // The query stays bound for later subscriptions.
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Single of friends with friend_state 1, black_state 0 and is_active 1 other than the given
     * one, ordered like getActiveFriends.
     */
    @Override
    public Single<List<FriendInfo>> getOtherActiveFriends(String friendId) {
        // Same filter and order as getActiveFriends plus friend_id != ?; with active ids 'a' and
        // 'b' and friendId 'a', only 'b' comes back. A null friendId returns nothing because !=
        // NULL is never true.
        final String _sql = "SELECT * FROM FriendInfo WHERE  friend_state = '1' AND black_state = '0' AND is_active = '1' AND friend_id !=?  ORDER BY is_start DESC, pin_yin ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The single placeholder is the excluded id.
        if (friendId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, friendId);
        }
        // Nothing runs until subscription, and each subscription queries again.
        return Single.fromCallable(new Callable<List<FriendInfo>>() {
            @Override
            protected void finalize() {
                // Released only at garbage collection, since every subscription reuses the query.
                _statement.release();
            }

            @Override
            public List<FriendInfo> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("friend_L_id");
                    final int _cursorIndexOfFriendId = _cursor.getColumnIndexOrThrow("friend_id");
                    final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nick_name");
                    final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
                    final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("head_url");
                    final int _cursorIndexOfBgurl = _cursor.getColumnIndexOrThrow("bg_url");
                    final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
                    final int _cursorIndexOfSign = _cursor.getColumnIndexOrThrow("sign");
                    final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
                    final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
                    final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
                    final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
                    final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
                    final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
                    final int _cursorIndexOfBlackState = _cursor.getColumnIndexOrThrow("black_state");
                    final int _cursorIndexOfFriendState = _cursor.getColumnIndexOrThrow("friend_state");
                    final int _cursorIndexOfFriendScreenshotSwitch = _cursor.getColumnIndexOrThrow("friend_ScreenshotSwitch");
                    final int _cursorIndexOfReceiveTip = _cursor.getColumnIndexOrThrow("receive_tip");
                    final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
                    final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
                    final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("first_upper_case");
                    final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("pin_yin");
                    final int _cursorIndexOfStart = _cursor.getColumnIndexOrThrow("is_start");
                    final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("is_del");
                    final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("is_top");
                    final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("is_active");
                    final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("expand");
                    // An empty list is emitted when no other friend passes the filter.
                    final List<FriendInfo> _result = new ArrayList<FriendInfo>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final FriendInfo _item;
                        _item = new FriendInfo();
                        final Long _tmpL_id;
                        if (_cursor.isNull(_cursorIndexOfLId)) {
                            _tmpL_id = null;
                        } else {
                            _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
                        }
                        _item.setL_id(_tmpL_id);
                        final String _tmpFriendId;
                        _tmpFriendId = _cursor.getString(_cursorIndexOfFriendId);
                        // The excluded id never appears among these values.
                        _item.setFriendId(_tmpFriendId);
                        final String _tmpNickName;
                        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                        _item.setNickName(_tmpNickName);
                        final String _tmpRemark;
                        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                        _item.setRemark(_tmpRemark);
                        final String _tmpHeadUrl;
                        _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
                        _item.setHeadUrl(_tmpHeadUrl);
                        final String _tmpBgurl;
                        _tmpBgurl = _cursor.getString(_cursorIndexOfBgurl);
                        _item.setBgurl(_tmpBgurl);
                        final int _tmpSex;
                        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
                        _item.setSex(_tmpSex);
                        final String _tmpSign;
                        _tmpSign = _cursor.getString(_cursorIndexOfSign);
                        _item.setSign(_tmpSign);
                        final String _tmpBirthday;
                        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
                        _item.setBirthday(_tmpBirthday);
                        final String _tmpAddress;
                        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                        _item.setAddress(_tmpAddress);
                        final String _tmpProvince;
                        _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                        _item.setProvince(_tmpProvince);
                        final String _tmpCity;
                        _tmpCity = _cursor.getString(_cursorIndexOfCity);
                        _item.setCity(_tmpCity);
                        final String _tmpArea;
                        _tmpArea = _cursor.getString(_cursorIndexOfArea);
                        _item.setArea(_tmpArea);
                        final String _tmpMobile;
                        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                        _item.setMobile(_tmpMobile);
                        final int _tmpBlackState;
                        _tmpBlackState = _cursor.getInt(_cursorIndexOfBlackState);
                        _item.setBlackState(_tmpBlackState);
                        final int _tmpFriendState;
                        _tmpFriendState = _cursor.getInt(_cursorIndexOfFriendState);
                        _item.setFriendState(_tmpFriendState);
                        final int _tmpFriendScreenshotSwitch;
                        _tmpFriendScreenshotSwitch = _cursor.getInt(_cursorIndexOfFriendScreenshotSwitch);
                        _item.setFriendScreenshotSwitch(_tmpFriendScreenshotSwitch);
                        final int _tmpReceiveTip;
                        _tmpReceiveTip = _cursor.getInt(_cursorIndexOfReceiveTip);
                        _item.setReceiveTip(_tmpReceiveTip);
                        final String _tmpUpdateTime;
                        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
                        _item.setUpdateTime(_tmpUpdateTime);
                        final String _tmpCreateTime;
                        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
                        _item.setCreateTime(_tmpCreateTime);
                        final Character _tmpFirstUpperCase;
                        if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
                            _tmpFirstUpperCase = null;
                        } else {
                            // Char-code cast back to the stored initial.
                            _tmpFirstUpperCase = (char) (_cursor.getInt(_cursorIndexOfFirstUpperCase));
                        }
                        _item.setFirstUpperCase(_tmpFirstUpperCase);
                        final String _tmpPinYin;
                        _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
                        _item.setPinYin(_tmpPinYin);
                        final boolean _tmpStart;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfStart);
                        _tmpStart = _tmp != 0;
                        _item.setStart(_tmpStart);
                        final int _tmpDel;
                        _tmpDel = _cursor.getInt(_cursorIndexOfDel);
                        _item.setDel(_tmpDel);
                        final int _tmpTopState;
                        _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
                        _item.setTopState(_tmpTopState);
                        final boolean _tmpActive;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                        _tmpActive = _tmp_1 != 0;
                        _item.setActive(_tmpActive);
                        final String _tmpExpand;
                        _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
                        _item.setExpand(_tmpExpand);
                        _result.add(_item);
                    }
                    // Emitted as the Single's success value.
                    return _result;
                } finally {
                    // Only the cursor is closed; the query stays bound.
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Synchronous search ordered by is_start, then first_upper_case, then pin_yin, so rows group
     * by their stored initial within each is_start group.
     */
    @Override
    public List<FriendInfo> searchFriendsSorted(String keyword) {
        // first_upper_case holds char codes, so the middle key orders by number: '#' (35) before
        // 'A' (65) before 'Z' (90). SQLite sorts NULL lowest in ascending order, so rows with no
        // initial come first within their is_start group.
        final String _sql = "SELECT * FROM FriendInfo WHERE (nick_name LIKE '%'||? ||'%' OR remark LIKE '%'||? ||'%') AND  friend_state = '1' AND black_state = '0' AND is_active = '1' ORDER BY is_start DESC,first_upper_case ASC, pin_yin ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // Both keyword placeholders receive the same value; a null keyword returns an empty list.
        int _argIndex = 1;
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
        // Runs on the caller's thread under Room's main-thread check.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("friend_L_id");
            final int _cursorIndexOfFriendId = _cursor.getColumnIndexOrThrow("friend_id");
            final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nick_name");
            final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
            final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("head_url");
            final int _cursorIndexOfBgurl = _cursor.getColumnIndexOrThrow("bg_url");
            final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
            final int _cursorIndexOfSign = _cursor.getColumnIndexOrThrow("sign");
            final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
            final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
            final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
            final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
            final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
            final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
            final int _cursorIndexOfBlackState = _cursor.getColumnIndexOrThrow("black_state");
            final int _cursorIndexOfFriendState = _cursor.getColumnIndexOrThrow("friend_state");
            final int _cursorIndexOfFriendScreenshotSwitch = _cursor.getColumnIndexOrThrow("friend_ScreenshotSwitch");
            final int _cursorIndexOfReceiveTip = _cursor.getColumnIndexOrThrow("receive_tip");
            final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("first_upper_case");
            final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("pin_yin");
            final int _cursorIndexOfStart = _cursor.getColumnIndexOrThrow("is_start");
            final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("is_del");
            final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("is_top");
            final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("is_active");
            final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("expand");
            // An empty result gives an empty list.
            final List<FriendInfo> _result = new ArrayList<FriendInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final FriendInfo _item;
                _item = new FriendInfo();
                final Long _tmpL_id;
                if (_cursor.isNull(_cursorIndexOfLId)) {
                    _tmpL_id = null;
                } else {
                    _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
                }
                _item.setL_id(_tmpL_id);
                final String _tmpFriendId;
                _tmpFriendId = _cursor.getString(_cursorIndexOfFriendId);
                _item.setFriendId(_tmpFriendId);
                final String _tmpNickName;
                _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                _item.setNickName(_tmpNickName);
                final String _tmpRemark;
                _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                _item.setRemark(_tmpRemark);
                final String _tmpHeadUrl;
                _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
                _item.setHeadUrl(_tmpHeadUrl);
                final String _tmpBgurl;
                _tmpBgurl = _cursor.getString(_cursorIndexOfBgurl);
                _item.setBgurl(_tmpBgurl);
                final int _tmpSex;
                _tmpSex = _cursor.getInt(_cursorIndexOfSex);
                _item.setSex(_tmpSex);
                final String _tmpSign;
                _tmpSign = _cursor.getString(_cursorIndexOfSign);
                _item.setSign(_tmpSign);
                final String _tmpBirthday;
                _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
                _item.setBirthday(_tmpBirthday);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _item.setAddress(_tmpAddress);
                final String _tmpProvince;
                _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                _item.setProvince(_tmpProvince);
                final String _tmpCity;
                _tmpCity = _cursor.getString(_cursorIndexOfCity);
                _item.setCity(_tmpCity);
                final String _tmpArea;
                _tmpArea = _cursor.getString(_cursorIndexOfArea);
                _item.setArea(_tmpArea);
                final String _tmpMobile;
                _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                _item.setMobile(_tmpMobile);
                final int _tmpBlackState;
                _tmpBlackState = _cursor.getInt(_cursorIndexOfBlackState);
                _item.setBlackState(_tmpBlackState);
                final int _tmpFriendState;
                _tmpFriendState = _cursor.getInt(_cursorIndexOfFriendState);
                _item.setFriendState(_tmpFriendState);
                final int _tmpFriendScreenshotSwitch;
                _tmpFriendScreenshotSwitch = _cursor.getInt(_cursorIndexOfFriendScreenshotSwitch);
                _item.setFriendScreenshotSwitch(_tmpFriendScreenshotSwitch);
                final int _tmpReceiveTip;
                _tmpReceiveTip = _cursor.getInt(_cursorIndexOfReceiveTip);
                _item.setReceiveTip(_tmpReceiveTip);
                final String _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
                _item.setUpdateTime(_tmpUpdateTime);
                final String _tmpCreateTime;
                _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                final Character _tmpFirstUpperCase;
                if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
                    _tmpFirstUpperCase = null;
                } else {
                    // The cast restores the character whose code drove the ORDER BY above.
                    _tmpFirstUpperCase = (char) (_cursor.getInt(_cursorIndexOfFirstUpperCase));
                }
                _item.setFirstUpperCase(_tmpFirstUpperCase);
                final String _tmpPinYin;
                _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
                // pin_yin is the last tie-breaker after the initial.
                _item.setPinYin(_tmpPinYin);
                final boolean _tmpStart;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfStart);
                _tmpStart = _tmp != 0;
                _item.setStart(_tmpStart);
                final int _tmpDel;
                _tmpDel = _cursor.getInt(_cursorIndexOfDel);
                _item.setDel(_tmpDel);
                final int _tmpTopState;
                _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
                _item.setTopState(_tmpTopState);
                final boolean _tmpActive;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                _tmpActive = _tmp_1 != 0;
                _item.setActive(_tmpActive);
                final String _tmpExpand;
                _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
                _item.setExpand(_tmpExpand);
                _result.add(_item);
            }
            // Returned in the three-key sort order.
            return _result;
        } finally {
            // Cursor closed first, then the pooled query released.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * LiveData of rows with black_state 1 and is_active 1, regardless of friend_state and without
     * sorting; updateBlackState on an active row makes that row appear here on the next recompute.
     */
    @Override
    public LiveData<List<FriendInfo>> getBlackedFriendsLive() {
        // No placeholders; the filter compares black_state with '1', the same value
        // updateBlackState writes.
        final String _sql = "SELECT * FROM FriendInfo WHERE black_state = '1' AND is_active = '1'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<FriendInfo>>(__db.getQueryExecutor()) {
            public InvalidationTracker.Observer _observer;

            @Override
            protected List<FriendInfo> compute() {
                // Lazy observer registration on first compute, as in the other LiveData reads.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("FriendInfo") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("friend_L_id");
                    final int _cursorIndexOfFriendId = _cursor.getColumnIndexOrThrow("friend_id");
                    final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nick_name");
                    final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
                    final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("head_url");
                    final int _cursorIndexOfBgurl = _cursor.getColumnIndexOrThrow("bg_url");
                    final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
                    final int _cursorIndexOfSign = _cursor.getColumnIndexOrThrow("sign");
                    final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
                    final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
                    final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
                    final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
                    final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
                    final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
                    final int _cursorIndexOfBlackState = _cursor.getColumnIndexOrThrow("black_state");
                    final int _cursorIndexOfFriendState = _cursor.getColumnIndexOrThrow("friend_state");
                    final int _cursorIndexOfFriendScreenshotSwitch = _cursor.getColumnIndexOrThrow("friend_ScreenshotSwitch");
                    final int _cursorIndexOfReceiveTip = _cursor.getColumnIndexOrThrow("receive_tip");
                    final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
                    final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
                    final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("first_upper_case");
                    final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("pin_yin");
                    final int _cursorIndexOfStart = _cursor.getColumnIndexOrThrow("is_start");
                    final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("is_del");
                    final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("is_top");
                    final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("is_active");
                    final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("expand");
                    // An empty list is posted when no row passes the filter.
                    final List<FriendInfo> _result = new ArrayList<FriendInfo>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final FriendInfo _item;
                        _item = new FriendInfo();
                        final Long _tmpL_id;
                        if (_cursor.isNull(_cursorIndexOfLId)) {
                            _tmpL_id = null;
                        } else {
                            _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
                        }
                        _item.setL_id(_tmpL_id);
                        final String _tmpFriendId;
                        _tmpFriendId = _cursor.getString(_cursorIndexOfFriendId);
                        _item.setFriendId(_tmpFriendId);
                        final String _tmpNickName;
                        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                        _item.setNickName(_tmpNickName);
                        final String _tmpRemark;
                        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                        _item.setRemark(_tmpRemark);
                        final String _tmpHeadUrl;
                        _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
                        _item.setHeadUrl(_tmpHeadUrl);
                        final String _tmpBgurl;
                        _tmpBgurl = _cursor.getString(_cursorIndexOfBgurl);
                        _item.setBgurl(_tmpBgurl);
                        final int _tmpSex;
                        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
                        _item.setSex(_tmpSex);
                        final String _tmpSign;
                        _tmpSign = _cursor.getString(_cursorIndexOfSign);
                        _item.setSign(_tmpSign);
                        final String _tmpBirthday;
                        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
                        _item.setBirthday(_tmpBirthday);
                        final String _tmpAddress;
                        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                        _item.setAddress(_tmpAddress);
                        final String _tmpProvince;
                        _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                        _item.setProvince(_tmpProvince);
                        final String _tmpCity;
                        _tmpCity = _cursor.getString(_cursorIndexOfCity);
                        _item.setCity(_tmpCity);
                        final String _tmpArea;
                        _tmpArea = _cursor.getString(_cursorIndexOfArea);
                        _item.setArea(_tmpArea);
                        final String _tmpMobile;
                        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                        _item.setMobile(_tmpMobile);
                        final int _tmpBlackState;
                        // Every row here passed black_state = '1'.
                        _tmpBlackState = _cursor.getInt(_cursorIndexOfBlackState);
                        _item.setBlackState(_tmpBlackState);
                        final int _tmpFriendState;
                        _tmpFriendState = _cursor.getInt(_cursorIndexOfFriendState);
                        _item.setFriendState(_tmpFriendState);
                        final int _tmpFriendScreenshotSwitch;
                        _tmpFriendScreenshotSwitch = _cursor.getInt(_cursorIndexOfFriendScreenshotSwitch);
                        _item.setFriendScreenshotSwitch(_tmpFriendScreenshotSwitch);
                        final int _tmpReceiveTip;
                        _tmpReceiveTip = _cursor.getInt(_cursorIndexOfReceiveTip);
                        _item.setReceiveTip(_tmpReceiveTip);
                        final String _tmpUpdateTime;
                        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
                        _item.setUpdateTime(_tmpUpdateTime);
                        final String _tmpCreateTime;
                        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
                        _item.setCreateTime(_tmpCreateTime);
                        final Character _tmpFirstUpperCase;
                        if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
                            _tmpFirstUpperCase = null;
                        } else {
                            // Char-code cast; NULL stays null.
                            _tmpFirstUpperCase = (char) (_cursor.getInt(_cursorIndexOfFirstUpperCase));
                        }
                        _item.setFirstUpperCase(_tmpFirstUpperCase);
                        final String _tmpPinYin;
                        _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
                        _item.setPinYin(_tmpPinYin);
                        final boolean _tmpStart;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfStart);
                        _tmpStart = _tmp != 0;
                        _item.setStart(_tmpStart);
                        final int _tmpDel;
                        _tmpDel = _cursor.getInt(_cursorIndexOfDel);
                        _item.setDel(_tmpDel);
                        final int _tmpTopState;
                        _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
                        _item.setTopState(_tmpTopState);
                        final boolean _tmpActive;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                        _tmpActive = _tmp_1 != 0;
                        _item.setActive(_tmpActive);
                        final String _tmpExpand;
                        _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
                        _item.setExpand(_tmpExpand);
                        _result.add(_item);
                    }
                    // Posted in SQLite's scan order, as the SQL has no ORDER BY.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Released only when this object is garbage-collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Synchronous form of getBlackedFriendsLive with the same SQL.
     */
    @Override
    public List<FriendInfo> getBlackedFriends() {
        // Unsorted, so callers get SQLite's scan order.
        final String _sql = "SELECT * FROM FriendInfo WHERE black_state = '1' AND is_active = '1'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("friend_L_id");
            final int _cursorIndexOfFriendId = _cursor.getColumnIndexOrThrow("friend_id");
            final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nick_name");
            final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
            final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("head_url");
            final int _cursorIndexOfBgurl = _cursor.getColumnIndexOrThrow("bg_url");
            final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
            final int _cursorIndexOfSign = _cursor.getColumnIndexOrThrow("sign");
            final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
            final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
            final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
            final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
            final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
            final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
            final int _cursorIndexOfBlackState = _cursor.getColumnIndexOrThrow("black_state");
            final int _cursorIndexOfFriendState = _cursor.getColumnIndexOrThrow("friend_state");
            final int _cursorIndexOfFriendScreenshotSwitch = _cursor.getColumnIndexOrThrow("friend_ScreenshotSwitch");
            final int _cursorIndexOfReceiveTip = _cursor.getColumnIndexOrThrow("receive_tip");
            final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("first_upper_case");
            final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("pin_yin");
            final int _cursorIndexOfStart = _cursor.getColumnIndexOrThrow("is_start");
            final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("is_del");
            final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("is_top");
            final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("is_active");
            final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("expand");
            // An empty list when no row has black_state 1 and is_active 1.
            final List<FriendInfo> _result = new ArrayList<FriendInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final FriendInfo _item;
                _item = new FriendInfo();
                final Long _tmpL_id;
                if (_cursor.isNull(_cursorIndexOfLId)) {
                    _tmpL_id = null;
                } else {
                    _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
                }
                _item.setL_id(_tmpL_id);
                final String _tmpFriendId;
                _tmpFriendId = _cursor.getString(_cursorIndexOfFriendId);
                _item.setFriendId(_tmpFriendId);
                final String _tmpNickName;
                _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                _item.setNickName(_tmpNickName);
                final String _tmpRemark;
                _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                _item.setRemark(_tmpRemark);
                final String _tmpHeadUrl;
                _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
                _item.setHeadUrl(_tmpHeadUrl);
                final String _tmpBgurl;
                _tmpBgurl = _cursor.getString(_cursorIndexOfBgurl);
                _item.setBgurl(_tmpBgurl);
                final int _tmpSex;
                _tmpSex = _cursor.getInt(_cursorIndexOfSex);
                _item.setSex(_tmpSex);
                final String _tmpSign;
                _tmpSign = _cursor.getString(_cursorIndexOfSign);
                _item.setSign(_tmpSign);
                final String _tmpBirthday;
                _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
                _item.setBirthday(_tmpBirthday);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _item.setAddress(_tmpAddress);
                final String _tmpProvince;
                _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                _item.setProvince(_tmpProvince);
                final String _tmpCity;
                _tmpCity = _cursor.getString(_cursorIndexOfCity);
                _item.setCity(_tmpCity);
                final String _tmpArea;
                _tmpArea = _cursor.getString(_cursorIndexOfArea);
                _item.setArea(_tmpArea);
                final String _tmpMobile;
                _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                _item.setMobile(_tmpMobile);
                final int _tmpBlackState;
                // Every row here passed black_state = '1'.
                _tmpBlackState = _cursor.getInt(_cursorIndexOfBlackState);
                _item.setBlackState(_tmpBlackState);
                final int _tmpFriendState;
                _tmpFriendState = _cursor.getInt(_cursorIndexOfFriendState);
                _item.setFriendState(_tmpFriendState);
                final int _tmpFriendScreenshotSwitch;
                _tmpFriendScreenshotSwitch = _cursor.getInt(_cursorIndexOfFriendScreenshotSwitch);
                _item.setFriendScreenshotSwitch(_tmpFriendScreenshotSwitch);
                final int _tmpReceiveTip;
                _tmpReceiveTip = _cursor.getInt(_cursorIndexOfReceiveTip);
                _item.setReceiveTip(_tmpReceiveTip);
                final String _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
                _item.setUpdateTime(_tmpUpdateTime);
                final String _tmpCreateTime;
                _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                final Character _tmpFirstUpperCase;
                if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
                    _tmpFirstUpperCase = null;
                } else {
                    // Char-code cast back to the stored initial.
                    _tmpFirstUpperCase = (char) (_cursor.getInt(_cursorIndexOfFirstUpperCase));
                }
                _item.setFirstUpperCase(_tmpFirstUpperCase);
                final String _tmpPinYin;
                _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
                _item.setPinYin(_tmpPinYin);
                final boolean _tmpStart;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfStart);
                _tmpStart = _tmp != 0;
                _item.setStart(_tmpStart);
                final int _tmpDel;
                _tmpDel = _cursor.getInt(_cursorIndexOfDel);
                _item.setDel(_tmpDel);
                final int _tmpTopState;
                _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
                _item.setTopState(_tmpTopState);
                final boolean _tmpActive;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                _tmpActive = _tmp_1 != 0;
                _item.setActive(_tmpActive);
                final String _tmpExpand;
                _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
                _item.setExpand(_tmpExpand);
                _result.add(_item);
            }
            // Returned after the cursor and the query are freed.
            return _result;
        } finally {
            // Cursor closed first, then the pooled query released.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * LiveData of up to limit matching rows with friend_state 1, black_state 0 and is_active 1;
     * keyword and limit are fixed at call time.
     */
    @Override
    public LiveData<List<FriendInfo>> searchFriendsLimit(String keyword, int limit) {
        // LIMIT 0, ? means offset 0 and a row count taken from placeholder 3: limit 5 returns at
        // most five rows, limit 0 returns none, and a negative limit removes the cap in SQLite.
        // There is no ORDER BY, so which matches fill the limit follows SQLite's scan order.
        final String _sql = "SELECT * FROM FriendInfo WHERE (nick_name LIKE '%'||? ||'%' OR remark LIKE '%'||? ||'%') AND friend_state='1' AND black_state = '0' AND is_active = '1' LIMIT 0 ,?";
        // Three placeholders: keyword twice, then the limit.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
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
        // limit is bound as a number with no range check, so its sign and size decide the cases
        // described at the SQL.
        _statement.bindLong(_argIndex, limit);
        // Each recompute reruns the capped search with the same keyword and limit.
        return new ComputableLiveData<List<FriendInfo>>(__db.getQueryExecutor()) {
            public InvalidationTracker.Observer _observer;

            @Override
            protected List<FriendInfo> compute() {
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("FriendInfo") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("friend_L_id");
                    final int _cursorIndexOfFriendId = _cursor.getColumnIndexOrThrow("friend_id");
                    final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nick_name");
                    final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
                    final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("head_url");
                    final int _cursorIndexOfBgurl = _cursor.getColumnIndexOrThrow("bg_url");
                    final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
                    final int _cursorIndexOfSign = _cursor.getColumnIndexOrThrow("sign");
                    final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
                    final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
                    final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
                    final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
                    final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
                    final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
                    final int _cursorIndexOfBlackState = _cursor.getColumnIndexOrThrow("black_state");
                    final int _cursorIndexOfFriendState = _cursor.getColumnIndexOrThrow("friend_state");
                    final int _cursorIndexOfFriendScreenshotSwitch = _cursor.getColumnIndexOrThrow("friend_ScreenshotSwitch");
                    final int _cursorIndexOfReceiveTip = _cursor.getColumnIndexOrThrow("receive_tip");
                    final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
                    final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
                    final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("first_upper_case");
                    final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("pin_yin");
                    final int _cursorIndexOfStart = _cursor.getColumnIndexOrThrow("is_start");
                    final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("is_del");
                    final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("is_top");
                    final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("is_active");
                    final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("expand");
                    // With a non-negative limit the cursor holds at most limit rows, so the list
                    // never exceeds it.
                    final List<FriendInfo> _result = new ArrayList<FriendInfo>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final FriendInfo _item;
                        _item = new FriendInfo();
                        final Long _tmpL_id;
                        if (_cursor.isNull(_cursorIndexOfLId)) {
                            _tmpL_id = null;
                        } else {
                            _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
                        }
                        _item.setL_id(_tmpL_id);
                        final String _tmpFriendId;
                        _tmpFriendId = _cursor.getString(_cursorIndexOfFriendId);
                        _item.setFriendId(_tmpFriendId);
                        final String _tmpNickName;
                        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                        _item.setNickName(_tmpNickName);
                        final String _tmpRemark;
                        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                        _item.setRemark(_tmpRemark);
                        final String _tmpHeadUrl;
                        _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
                        _item.setHeadUrl(_tmpHeadUrl);
                        final String _tmpBgurl;
                        _tmpBgurl = _cursor.getString(_cursorIndexOfBgurl);
                        _item.setBgurl(_tmpBgurl);
                        final int _tmpSex;
                        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
                        _item.setSex(_tmpSex);
                        final String _tmpSign;
                        _tmpSign = _cursor.getString(_cursorIndexOfSign);
                        _item.setSign(_tmpSign);
                        final String _tmpBirthday;
                        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
                        _item.setBirthday(_tmpBirthday);
                        final String _tmpAddress;
                        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                        _item.setAddress(_tmpAddress);
                        final String _tmpProvince;
                        _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                        _item.setProvince(_tmpProvince);
                        final String _tmpCity;
                        _tmpCity = _cursor.getString(_cursorIndexOfCity);
                        _item.setCity(_tmpCity);
                        final String _tmpArea;
                        _tmpArea = _cursor.getString(_cursorIndexOfArea);
                        _item.setArea(_tmpArea);
                        final String _tmpMobile;
                        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                        _item.setMobile(_tmpMobile);
                        final int _tmpBlackState;
                        _tmpBlackState = _cursor.getInt(_cursorIndexOfBlackState);
                        _item.setBlackState(_tmpBlackState);
                        final int _tmpFriendState;
                        _tmpFriendState = _cursor.getInt(_cursorIndexOfFriendState);
                        _item.setFriendState(_tmpFriendState);
                        final int _tmpFriendScreenshotSwitch;
                        _tmpFriendScreenshotSwitch = _cursor.getInt(_cursorIndexOfFriendScreenshotSwitch);
                        _item.setFriendScreenshotSwitch(_tmpFriendScreenshotSwitch);
                        final int _tmpReceiveTip;
                        _tmpReceiveTip = _cursor.getInt(_cursorIndexOfReceiveTip);
                        _item.setReceiveTip(_tmpReceiveTip);
                        final String _tmpUpdateTime;
                        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
                        _item.setUpdateTime(_tmpUpdateTime);
                        final String _tmpCreateTime;
                        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
                        _item.setCreateTime(_tmpCreateTime);
                        final Character _tmpFirstUpperCase;
                        if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
                            _tmpFirstUpperCase = null;
                        } else {
                            // Char-code cast; NULL stays null.
                            _tmpFirstUpperCase = (char) (_cursor.getInt(_cursorIndexOfFirstUpperCase));
                        }
                        _item.setFirstUpperCase(_tmpFirstUpperCase);
                        final String _tmpPinYin;
                        _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
                        _item.setPinYin(_tmpPinYin);
                        final boolean _tmpStart;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfStart);
                        _tmpStart = _tmp != 0;
                        _item.setStart(_tmpStart);
                        final int _tmpDel;
                        _tmpDel = _cursor.getInt(_cursorIndexOfDel);
                        _item.setDel(_tmpDel);
                        final int _tmpTopState;
                        _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
                        _item.setTopState(_tmpTopState);
                        final boolean _tmpActive;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                        _tmpActive = _tmp_1 != 0;
                        _item.setActive(_tmpActive);
                        final String _tmpExpand;
                        _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
                        _item.setExpand(_tmpExpand);
                        _result.add(_item);
                    }
                    // Posted to observers; a later FriendInfo change can swap which rows fill the
                    // limit.
                    return _result;
                } finally {
                    // Only the cursor closes; the query is reused until finalize.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Released only when this object is garbage-collected.
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * LiveData form of getActiveFriends, recomputed after changes to FriendInfo.
     */
    @Override
    public LiveData<List<FriendInfo>> getActiveFriendsLive() {
        // Same text as getActiveFriends and getActiveFriendsQuery, so the three stay in step only
        // if edited together.
        final String _sql = "SELECT * FROM FriendInfo WHERE  friend_state = '1' AND black_state = '0' AND is_active = '1' ORDER BY is_start DESC, pin_yin ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // compute runs on the query executor, not on the thread that called this method.
        return new ComputableLiveData<List<FriendInfo>>(__db.getQueryExecutor()) {
            public InvalidationTracker.Observer _observer;

            @Override
            protected List<FriendInfo> compute() {
                // First compute registers the observer; later ones skip this block.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("FriendInfo") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("friend_L_id");
                    final int _cursorIndexOfFriendId = _cursor.getColumnIndexOrThrow("friend_id");
                    final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nick_name");
                    final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
                    final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("head_url");
                    final int _cursorIndexOfBgurl = _cursor.getColumnIndexOrThrow("bg_url");
                    final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
                    final int _cursorIndexOfSign = _cursor.getColumnIndexOrThrow("sign");
                    final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
                    final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
                    final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
                    final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
                    final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
                    final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
                    final int _cursorIndexOfBlackState = _cursor.getColumnIndexOrThrow("black_state");
                    final int _cursorIndexOfFriendState = _cursor.getColumnIndexOrThrow("friend_state");
                    final int _cursorIndexOfFriendScreenshotSwitch = _cursor.getColumnIndexOrThrow("friend_ScreenshotSwitch");
                    final int _cursorIndexOfReceiveTip = _cursor.getColumnIndexOrThrow("receive_tip");
                    final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
                    final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
                    final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("first_upper_case");
                    final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("pin_yin");
                    final int _cursorIndexOfStart = _cursor.getColumnIndexOrThrow("is_start");
                    final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("is_del");
                    final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("is_top");
                    final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("is_active");
                    final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("expand");
                    // An empty result posts an empty list.
                    final List<FriendInfo> _result = new ArrayList<FriendInfo>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final FriendInfo _item;
                        _item = new FriendInfo();
                        final Long _tmpL_id;
                        if (_cursor.isNull(_cursorIndexOfLId)) {
                            _tmpL_id = null;
                        } else {
                            _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
                        }
                        _item.setL_id(_tmpL_id);
                        final String _tmpFriendId;
                        _tmpFriendId = _cursor.getString(_cursorIndexOfFriendId);
                        _item.setFriendId(_tmpFriendId);
                        final String _tmpNickName;
                        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                        _item.setNickName(_tmpNickName);
                        final String _tmpRemark;
                        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                        _item.setRemark(_tmpRemark);
                        final String _tmpHeadUrl;
                        _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
                        _item.setHeadUrl(_tmpHeadUrl);
                        final String _tmpBgurl;
                        _tmpBgurl = _cursor.getString(_cursorIndexOfBgurl);
                        _item.setBgurl(_tmpBgurl);
                        final int _tmpSex;
                        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
                        _item.setSex(_tmpSex);
                        final String _tmpSign;
                        _tmpSign = _cursor.getString(_cursorIndexOfSign);
                        _item.setSign(_tmpSign);
                        final String _tmpBirthday;
                        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
                        _item.setBirthday(_tmpBirthday);
                        final String _tmpAddress;
                        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                        _item.setAddress(_tmpAddress);
                        final String _tmpProvince;
                        _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                        _item.setProvince(_tmpProvince);
                        final String _tmpCity;
                        _tmpCity = _cursor.getString(_cursorIndexOfCity);
                        _item.setCity(_tmpCity);
                        final String _tmpArea;
                        _tmpArea = _cursor.getString(_cursorIndexOfArea);
                        _item.setArea(_tmpArea);
                        final String _tmpMobile;
                        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                        _item.setMobile(_tmpMobile);
                        final int _tmpBlackState;
                        _tmpBlackState = _cursor.getInt(_cursorIndexOfBlackState);
                        _item.setBlackState(_tmpBlackState);
                        final int _tmpFriendState;
                        _tmpFriendState = _cursor.getInt(_cursorIndexOfFriendState);
                        _item.setFriendState(_tmpFriendState);
                        final int _tmpFriendScreenshotSwitch;
                        _tmpFriendScreenshotSwitch = _cursor.getInt(_cursorIndexOfFriendScreenshotSwitch);
                        _item.setFriendScreenshotSwitch(_tmpFriendScreenshotSwitch);
                        final int _tmpReceiveTip;
                        _tmpReceiveTip = _cursor.getInt(_cursorIndexOfReceiveTip);
                        _item.setReceiveTip(_tmpReceiveTip);
                        final String _tmpUpdateTime;
                        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
                        _item.setUpdateTime(_tmpUpdateTime);
                        final String _tmpCreateTime;
                        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
                        _item.setCreateTime(_tmpCreateTime);
                        final Character _tmpFirstUpperCase;
                        if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
                            _tmpFirstUpperCase = null;
                        } else {
                            // Char-code cast back to the stored initial.
                            _tmpFirstUpperCase = (char) (_cursor.getInt(_cursorIndexOfFirstUpperCase));
                        }
                        _item.setFirstUpperCase(_tmpFirstUpperCase);
                        final String _tmpPinYin;
                        _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
                        _item.setPinYin(_tmpPinYin);
                        final boolean _tmpStart;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfStart);
                        _tmpStart = _tmp != 0;
                        _item.setStart(_tmpStart);
                        final int _tmpDel;
                        _tmpDel = _cursor.getInt(_cursorIndexOfDel);
                        _item.setDel(_tmpDel);
                        final int _tmpTopState;
                        _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
                        _item.setTopState(_tmpTopState);
                        final boolean _tmpActive;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                        _tmpActive = _tmp_1 != 0;
                        _item.setActive(_tmpActive);
                        final String _tmpExpand;
                        _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
                        _item.setExpand(_tmpExpand);
                        _result.add(_item);
                    }
                    // Posted in is_start then pin_yin order.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Released only when this object is garbage-collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Single form of the searchFriendsLive query: the same keyword filter, status filter and
     * ordering, queried once per subscription.
     */
    @Override
    public Single<List<FriendInfo>> searchActiveFriends(String keyword) {
        // Matches searchFriendsLive's conditions in a different order, which does not change the
        // result.
        final String _sql = "SELECT * FROM FriendInfo WHERE (nick_name LIKE '%'||? ||'%' OR remark LIKE '%'||? ||'%') AND  friend_state = '1' AND black_state = '0' AND is_active = '1' ORDER BY is_start DESC, pin_yin ASC";
        // Two placeholders, both for the keyword; a null keyword yields an empty list.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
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
        // Nothing runs until subscription, and each subscription queries again.
        return Single.fromCallable(new Callable<List<FriendInfo>>() {
            @Override
            protected void finalize() {
                // Released at garbage collection so repeated subscriptions can reuse the bound
                // query.
                _statement.release();
            }

            @Override
            public List<FriendInfo> call() throws Exception {
                // Runs on the subscribing thread.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("friend_L_id");
                    final int _cursorIndexOfFriendId = _cursor.getColumnIndexOrThrow("friend_id");
                    final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nick_name");
                    final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
                    final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("head_url");
                    final int _cursorIndexOfBgurl = _cursor.getColumnIndexOrThrow("bg_url");
                    final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
                    final int _cursorIndexOfSign = _cursor.getColumnIndexOrThrow("sign");
                    final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
                    final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
                    final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
                    final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
                    final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
                    final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
                    final int _cursorIndexOfBlackState = _cursor.getColumnIndexOrThrow("black_state");
                    final int _cursorIndexOfFriendState = _cursor.getColumnIndexOrThrow("friend_state");
                    final int _cursorIndexOfFriendScreenshotSwitch = _cursor.getColumnIndexOrThrow("friend_ScreenshotSwitch");
                    final int _cursorIndexOfReceiveTip = _cursor.getColumnIndexOrThrow("receive_tip");
                    final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
                    final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
                    final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("first_upper_case");
                    final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("pin_yin");
                    final int _cursorIndexOfStart = _cursor.getColumnIndexOrThrow("is_start");
                    final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("is_del");
                    final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("is_top");
                    final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("is_active");
                    final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("expand");
                    // Empty matches give an empty list as a normal success.
                    final List<FriendInfo> _result = new ArrayList<FriendInfo>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final FriendInfo _item;
                        _item = new FriendInfo();
                        final Long _tmpL_id;
                        if (_cursor.isNull(_cursorIndexOfLId)) {
                            _tmpL_id = null;
                        } else {
                            _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
                        }
                        _item.setL_id(_tmpL_id);
                        final String _tmpFriendId;
                        _tmpFriendId = _cursor.getString(_cursorIndexOfFriendId);
                        _item.setFriendId(_tmpFriendId);
                        final String _tmpNickName;
                        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                        _item.setNickName(_tmpNickName);
                        final String _tmpRemark;
                        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                        _item.setRemark(_tmpRemark);
                        final String _tmpHeadUrl;
                        _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
                        _item.setHeadUrl(_tmpHeadUrl);
                        final String _tmpBgurl;
                        _tmpBgurl = _cursor.getString(_cursorIndexOfBgurl);
                        _item.setBgurl(_tmpBgurl);
                        final int _tmpSex;
                        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
                        _item.setSex(_tmpSex);
                        final String _tmpSign;
                        _tmpSign = _cursor.getString(_cursorIndexOfSign);
                        _item.setSign(_tmpSign);
                        final String _tmpBirthday;
                        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
                        _item.setBirthday(_tmpBirthday);
                        final String _tmpAddress;
                        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                        _item.setAddress(_tmpAddress);
                        final String _tmpProvince;
                        _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                        _item.setProvince(_tmpProvince);
                        final String _tmpCity;
                        _tmpCity = _cursor.getString(_cursorIndexOfCity);
                        _item.setCity(_tmpCity);
                        final String _tmpArea;
                        _tmpArea = _cursor.getString(_cursorIndexOfArea);
                        _item.setArea(_tmpArea);
                        final String _tmpMobile;
                        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                        _item.setMobile(_tmpMobile);
                        final int _tmpBlackState;
                        _tmpBlackState = _cursor.getInt(_cursorIndexOfBlackState);
                        _item.setBlackState(_tmpBlackState);
                        final int _tmpFriendState;
                        _tmpFriendState = _cursor.getInt(_cursorIndexOfFriendState);
                        _item.setFriendState(_tmpFriendState);
                        final int _tmpFriendScreenshotSwitch;
                        _tmpFriendScreenshotSwitch = _cursor.getInt(_cursorIndexOfFriendScreenshotSwitch);
                        _item.setFriendScreenshotSwitch(_tmpFriendScreenshotSwitch);
                        final int _tmpReceiveTip;
                        _tmpReceiveTip = _cursor.getInt(_cursorIndexOfReceiveTip);
                        _item.setReceiveTip(_tmpReceiveTip);
                        final String _tmpUpdateTime;
                        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
                        _item.setUpdateTime(_tmpUpdateTime);
                        final String _tmpCreateTime;
                        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
                        _item.setCreateTime(_tmpCreateTime);
                        final Character _tmpFirstUpperCase;
                        if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
                            _tmpFirstUpperCase = null;
                        } else {
                            // Char-code cast; NULL stays null.
                            _tmpFirstUpperCase = (char) (_cursor.getInt(_cursorIndexOfFirstUpperCase));
                        }
                        _item.setFirstUpperCase(_tmpFirstUpperCase);
                        final String _tmpPinYin;
                        _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
                        _item.setPinYin(_tmpPinYin);
                        final boolean _tmpStart;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfStart);
                        _tmpStart = _tmp != 0;
                        _item.setStart(_tmpStart);
                        final int _tmpDel;
                        _tmpDel = _cursor.getInt(_cursorIndexOfDel);
                        _item.setDel(_tmpDel);
                        final int _tmpTopState;
                        _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
                        _item.setTopState(_tmpTopState);
                        final boolean _tmpActive;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                        _tmpActive = _tmp_1 != 0;
                        _item.setActive(_tmpActive);
                        final String _tmpExpand;
                        _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
                        _item.setExpand(_tmpExpand);
                        _result.add(_item);
                    }
                    // A new list is returned per subscription.
                    return _result;
                } finally {
                    // Only the cursor is closed; the query stays bound.
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Single of friends with friend_state 1, black_state 0 and is_active 1 whose friend_id is not
     * an active, undeleted member of the given group, ordered like getActiveFriends.
     */
    @Override
    public Single<List<FriendInfo>> getFriendsNotInGroup(String groupId) {
        // The subquery lists member_id values from GroupMember with member_group_id equal to the
        // bound id, member_is_active 1 and member_del 0. With friends 'a', 'b', 'c' and active
        // members 'b' and 'x', the result is 'a' and 'c'.
        final String _sql = "SELECT * FROM FriendInfo WHERE (friend_state = '1' AND black_state = '0' AND is_active = '1' AND friend_id NOT IN (SELECT member_id FROM GroupMember WHERE member_group_id =? AND member_is_active=1 AND member_del=0)) ORDER BY is_start DESC, pin_yin ASC";
        // One placeholder, the group id inside the subquery.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // With a null groupId, member_group_id = NULL matches no member, the NOT IN list is empty,
        // and every friend passing the status filter is returned.
        if (groupId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupId);
        }
        // Deferred like the other Single reads; each subscription reruns both the outer query and
        // the subquery.
        return Single.fromCallable(new Callable<List<FriendInfo>>() {
            @Override
            protected void finalize() {
                // Released only at garbage collection since every subscription reuses the query.
                _statement.release();
            }

            @Override
            public List<FriendInfo> call() throws Exception {
                // Runs on the subscribing thread and reads GroupMember as well as FriendInfo.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("friend_L_id");
                    final int _cursorIndexOfFriendId = _cursor.getColumnIndexOrThrow("friend_id");
                    final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nick_name");
                    final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
                    final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("head_url");
                    final int _cursorIndexOfBgurl = _cursor.getColumnIndexOrThrow("bg_url");
                    final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
                    final int _cursorIndexOfSign = _cursor.getColumnIndexOrThrow("sign");
                    final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
                    final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
                    final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
                    final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
                    final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
                    final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
                    final int _cursorIndexOfBlackState = _cursor.getColumnIndexOrThrow("black_state");
                    final int _cursorIndexOfFriendState = _cursor.getColumnIndexOrThrow("friend_state");
                    final int _cursorIndexOfFriendScreenshotSwitch = _cursor.getColumnIndexOrThrow("friend_ScreenshotSwitch");
                    final int _cursorIndexOfReceiveTip = _cursor.getColumnIndexOrThrow("receive_tip");
                    final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
                    final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
                    final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("first_upper_case");
                    final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("pin_yin");
                    final int _cursorIndexOfStart = _cursor.getColumnIndexOrThrow("is_start");
                    final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("is_del");
                    final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("is_top");
                    final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("is_active");
                    final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("expand");
                    // An empty list when every eligible friend is already a member.
                    final List<FriendInfo> _result = new ArrayList<FriendInfo>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final FriendInfo _item;
                        _item = new FriendInfo();
                        final Long _tmpL_id;
                        if (_cursor.isNull(_cursorIndexOfLId)) {
                            _tmpL_id = null;
                        } else {
                            _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
                        }
                        _item.setL_id(_tmpL_id);
                        final String _tmpFriendId;
                        _tmpFriendId = _cursor.getString(_cursorIndexOfFriendId);
                        // These friend_id values never appear as active, undeleted members of the
                        // group.
                        _item.setFriendId(_tmpFriendId);
                        final String _tmpNickName;
                        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                        _item.setNickName(_tmpNickName);
                        final String _tmpRemark;
                        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                        _item.setRemark(_tmpRemark);
                        final String _tmpHeadUrl;
                        _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
                        _item.setHeadUrl(_tmpHeadUrl);
                        final String _tmpBgurl;
                        _tmpBgurl = _cursor.getString(_cursorIndexOfBgurl);
                        _item.setBgurl(_tmpBgurl);
                        final int _tmpSex;
                        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
                        _item.setSex(_tmpSex);
                        final String _tmpSign;
                        _tmpSign = _cursor.getString(_cursorIndexOfSign);
                        _item.setSign(_tmpSign);
                        final String _tmpBirthday;
                        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
                        _item.setBirthday(_tmpBirthday);
                        final String _tmpAddress;
                        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                        _item.setAddress(_tmpAddress);
                        final String _tmpProvince;
                        _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                        _item.setProvince(_tmpProvince);
                        final String _tmpCity;
                        _tmpCity = _cursor.getString(_cursorIndexOfCity);
                        _item.setCity(_tmpCity);
                        final String _tmpArea;
                        _tmpArea = _cursor.getString(_cursorIndexOfArea);
                        _item.setArea(_tmpArea);
                        final String _tmpMobile;
                        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                        _item.setMobile(_tmpMobile);
                        final int _tmpBlackState;
                        _tmpBlackState = _cursor.getInt(_cursorIndexOfBlackState);
                        _item.setBlackState(_tmpBlackState);
                        final int _tmpFriendState;
                        _tmpFriendState = _cursor.getInt(_cursorIndexOfFriendState);
                        _item.setFriendState(_tmpFriendState);
                        final int _tmpFriendScreenshotSwitch;
                        _tmpFriendScreenshotSwitch = _cursor.getInt(_cursorIndexOfFriendScreenshotSwitch);
                        _item.setFriendScreenshotSwitch(_tmpFriendScreenshotSwitch);
                        final int _tmpReceiveTip;
                        _tmpReceiveTip = _cursor.getInt(_cursorIndexOfReceiveTip);
                        _item.setReceiveTip(_tmpReceiveTip);
                        final String _tmpUpdateTime;
                        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
                        _item.setUpdateTime(_tmpUpdateTime);
                        final String _tmpCreateTime;
                        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
                        _item.setCreateTime(_tmpCreateTime);
                        final Character _tmpFirstUpperCase;
                        if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
                            _tmpFirstUpperCase = null;
                        } else {
                            // Char-code cast back to the stored initial.
                            _tmpFirstUpperCase = (char) (_cursor.getInt(_cursorIndexOfFirstUpperCase));
                        }
                        _item.setFirstUpperCase(_tmpFirstUpperCase);
                        final String _tmpPinYin;
                        _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
                        _item.setPinYin(_tmpPinYin);
                        final boolean _tmpStart;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfStart);
                        _tmpStart = _tmp != 0;
                        _item.setStart(_tmpStart);
                        final int _tmpDel;
                        _tmpDel = _cursor.getInt(_cursorIndexOfDel);
                        _item.setDel(_tmpDel);
                        final int _tmpTopState;
                        _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
                        _item.setTopState(_tmpTopState);
                        final boolean _tmpActive;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                        _tmpActive = _tmp_1 != 0;
                        _item.setActive(_tmpActive);
                        final String _tmpExpand;
                        _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
                        _item.setExpand(_tmpExpand);
                        _result.add(_item);
                    }
                    // Emitted as the Single's success value.
                    return _result;
                } finally {
                    // Only the cursor is closed; the query stays bound.
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Keyword search combined with the group exclusion from getFriendsNotInGroup; groupId is the
     * first parameter but binds last.
     */
    @Override
    public Single<List<FriendInfo>> searchFriendsNotInGroup(String groupId, String keyword) {
        // The keyword tests and status filter narrow FriendInfo, and the NOT IN subquery drops
        // anyone who is an active, undeleted member of the group. A null keyword returns nothing,
        // while a null groupId excludes no one.
        final String _sql = "SELECT * FROM FriendInfo WHERE ((nick_name LIKE '%'||? ||'%' OR remark LIKE '%'||? ||'%') AND friend_state = '1' AND black_state = '0' AND is_active = '1' AND friend_id NOT IN (SELECT member_id FROM GroupMember WHERE member_group_id =? AND member_is_active=1 AND member_del=0)) ORDER BY is_start DESC, pin_yin ASC";
        // Three placeholders: keyword, keyword, group id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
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
        // Placeholder 3 sits inside the subquery.
        _argIndex = 3;
        // A null group id makes the subquery empty, so only the keyword and status tests apply.
        if (groupId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupId);
        }
        // Nothing runs until subscription.
        return Single.fromCallable(new Callable<List<FriendInfo>>() {
            @Override
            protected void finalize() {
                // Released at garbage collection so repeated subscriptions can reuse the bound
                // query.
                _statement.release();
            }

            @Override
            public List<FriendInfo> call() throws Exception {
                // Runs on the subscribing thread.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfLId = _cursor.getColumnIndexOrThrow("friend_L_id");
                    final int _cursorIndexOfFriendId = _cursor.getColumnIndexOrThrow("friend_id");
                    final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nick_name");
                    final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
                    final int _cursorIndexOfHeadUrl = _cursor.getColumnIndexOrThrow("head_url");
                    final int _cursorIndexOfBgurl = _cursor.getColumnIndexOrThrow("bg_url");
                    final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
                    final int _cursorIndexOfSign = _cursor.getColumnIndexOrThrow("sign");
                    final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
                    final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
                    final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
                    final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
                    final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
                    final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
                    final int _cursorIndexOfBlackState = _cursor.getColumnIndexOrThrow("black_state");
                    final int _cursorIndexOfFriendState = _cursor.getColumnIndexOrThrow("friend_state");
                    final int _cursorIndexOfFriendScreenshotSwitch = _cursor.getColumnIndexOrThrow("friend_ScreenshotSwitch");
                    final int _cursorIndexOfReceiveTip = _cursor.getColumnIndexOrThrow("receive_tip");
                    final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
                    final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
                    final int _cursorIndexOfFirstUpperCase = _cursor.getColumnIndexOrThrow("first_upper_case");
                    final int _cursorIndexOfPinYin = _cursor.getColumnIndexOrThrow("pin_yin");
                    final int _cursorIndexOfStart = _cursor.getColumnIndexOrThrow("is_start");
                    final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("is_del");
                    final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("is_top");
                    final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("is_active");
                    final int _cursorIndexOfExpand = _cursor.getColumnIndexOrThrow("expand");
                    // An empty list when no non-member matches the keyword.
                    final List<FriendInfo> _result = new ArrayList<FriendInfo>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final FriendInfo _item;
                        _item = new FriendInfo();
                        final Long _tmpL_id;
                        if (_cursor.isNull(_cursorIndexOfLId)) {
                            _tmpL_id = null;
                        } else {
                            _tmpL_id = _cursor.getLong(_cursorIndexOfLId);
                        }
                        _item.setL_id(_tmpL_id);
                        final String _tmpFriendId;
                        _tmpFriendId = _cursor.getString(_cursorIndexOfFriendId);
                        _item.setFriendId(_tmpFriendId);
                        final String _tmpNickName;
                        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                        _item.setNickName(_tmpNickName);
                        final String _tmpRemark;
                        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                        _item.setRemark(_tmpRemark);
                        final String _tmpHeadUrl;
                        _tmpHeadUrl = _cursor.getString(_cursorIndexOfHeadUrl);
                        _item.setHeadUrl(_tmpHeadUrl);
                        final String _tmpBgurl;
                        _tmpBgurl = _cursor.getString(_cursorIndexOfBgurl);
                        _item.setBgurl(_tmpBgurl);
                        final int _tmpSex;
                        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
                        _item.setSex(_tmpSex);
                        final String _tmpSign;
                        _tmpSign = _cursor.getString(_cursorIndexOfSign);
                        _item.setSign(_tmpSign);
                        final String _tmpBirthday;
                        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
                        _item.setBirthday(_tmpBirthday);
                        final String _tmpAddress;
                        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                        _item.setAddress(_tmpAddress);
                        final String _tmpProvince;
                        _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                        _item.setProvince(_tmpProvince);
                        final String _tmpCity;
                        _tmpCity = _cursor.getString(_cursorIndexOfCity);
                        _item.setCity(_tmpCity);
                        final String _tmpArea;
                        _tmpArea = _cursor.getString(_cursorIndexOfArea);
                        _item.setArea(_tmpArea);
                        final String _tmpMobile;
                        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                        _item.setMobile(_tmpMobile);
                        final int _tmpBlackState;
                        _tmpBlackState = _cursor.getInt(_cursorIndexOfBlackState);
                        _item.setBlackState(_tmpBlackState);
                        final int _tmpFriendState;
                        _tmpFriendState = _cursor.getInt(_cursorIndexOfFriendState);
                        _item.setFriendState(_tmpFriendState);
                        final int _tmpFriendScreenshotSwitch;
                        _tmpFriendScreenshotSwitch = _cursor.getInt(_cursorIndexOfFriendScreenshotSwitch);
                        _item.setFriendScreenshotSwitch(_tmpFriendScreenshotSwitch);
                        final int _tmpReceiveTip;
                        _tmpReceiveTip = _cursor.getInt(_cursorIndexOfReceiveTip);
                        _item.setReceiveTip(_tmpReceiveTip);
                        final String _tmpUpdateTime;
                        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
                        _item.setUpdateTime(_tmpUpdateTime);
                        final String _tmpCreateTime;
                        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
                        _item.setCreateTime(_tmpCreateTime);
                        final Character _tmpFirstUpperCase;
                        if (_cursor.isNull(_cursorIndexOfFirstUpperCase)) {
                            _tmpFirstUpperCase = null;
                        } else {
                            // Char-code cast; NULL stays null.
                            _tmpFirstUpperCase = (char) (_cursor.getInt(_cursorIndexOfFirstUpperCase));
                        }
                        _item.setFirstUpperCase(_tmpFirstUpperCase);
                        final String _tmpPinYin;
                        _tmpPinYin = _cursor.getString(_cursorIndexOfPinYin);
                        _item.setPinYin(_tmpPinYin);
                        final boolean _tmpStart;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfStart);
                        _tmpStart = _tmp != 0;
                        _item.setStart(_tmpStart);
                        final int _tmpDel;
                        _tmpDel = _cursor.getInt(_cursorIndexOfDel);
                        _item.setDel(_tmpDel);
                        final int _tmpTopState;
                        _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
                        _item.setTopState(_tmpTopState);
                        final boolean _tmpActive;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
                        _tmpActive = _tmp_1 != 0;
                        _item.setActive(_tmpActive);
                        final String _tmpExpand;
                        _tmpExpand = _cursor.getString(_cursorIndexOfExpand);
                        _item.setExpand(_tmpExpand);
                        _result.add(_item);
                    }
                    // Returned in is_start then pin_yin order.
                    return _result;
                } finally {
                    // Cursor closed; the pooled query lives on for later subscriptions until
                    // finalize.
                    _cursor.close();
                }
            }
        });
    }
}
