/*
 * Room data access for the NewFriendInfo table: the constructor builds one insert adapter and five
 * reusable statements, and each write method borrows its statement, binds arguments, runs it in
 * its own transaction and returns it in a finally block. getAll and getAllOrdered read once and
 * map every cursor row to a new NewFriendInfo, while the two live variants wrap the same mapping
 * in ComputableLiveData that reruns it whenever Room reports a change to the table. The eleven
 * columns are named in the insert SQL, in bind and in all four row loops, so a schema change must
 * touch every one.
 */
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.umbrella.im.db.table.NewFriendInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class NewFriendDaoImpl implements NewFriendDao {
    /**
     * Shared by every statement and query below; all transactions begin and end on it.
     */
    public final RoomDatabase database;

    /**
     * Writes whole NewFriendInfo rows; used by both insert and insertAll.
     */
    public final EntityInsertionAdapter insertAdapter;

    /**
     * Each SharedSQLiteStatement hands out one compiled statement on acquire and must get it back
     * through release, which every method below does in its finally block.
     */
    public final SharedSQLiteStatement updatePassStateByFriendIdStatement;

    public final SharedSQLiteStatement updatePassStateByGroupStatement;

    public final SharedSQLiteStatement deleteByIdStatement;

    public final SharedSQLiteStatement deleteAllStatement;

    public final SharedSQLiteStatement updatePassStateByIdStatement;

    /**
     * Only builds the statement objects; Room compiles each SQL string when that statement is
     * first acquired.
     */
    public NewFriendDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter =
                new EntityInsertionAdapter<NewFriendInfo>(roomDatabase) {
                    @Override
                    public String createQuery() {
                        // INSERT OR REPLACE: a row that collides with an existing primary or
                        // unique key replaces the old row instead of failing, so re-inserting an
                        // entry with a known id overwrites it.
                        return "INSERT OR REPLACE INTO `NewFriendInfo`(`New_Friend_L_ID`,`new_friend_id`,`new_friend_url`,`new_friend_name`,`new_content`,`create_time`,`pass_state`,`group_url`,`group_id`,`group_name`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
                    }

                    // Placeholders are 1-based and must follow the column order in createQuery:
                    // id, friend id, friend url, friend name, content, create time, pass state,
                    // group url, group id, group name, type. Reference-typed fields are checked
                    // and bound as SQL NULL when null; primitive fields are bound directly.
                    @Override
                    public void bind(SupportSQLiteStatement supportSQLiteStatement,
                                     NewFriendInfo newFriendInfo) {
                        if (newFriendInfo.getId() == null) {
                            supportSQLiteStatement.bindNull(1);
                        } else {
                            supportSQLiteStatement.bindLong(1, newFriendInfo.getId());
                        }
                        if (newFriendInfo.getNewFriendId() == null) {
                            supportSQLiteStatement.bindNull(2);
                        } else {
                            supportSQLiteStatement.bindString(2, newFriendInfo.getNewFriendId());
                        }
                        if (newFriendInfo.getNewFriendUrl() == null) {
                            supportSQLiteStatement.bindNull(3);
                        } else {
                            supportSQLiteStatement.bindString(3, newFriendInfo.getNewFriendUrl());
                        }
                        if (newFriendInfo.getNewFriendName() == null) {
                            supportSQLiteStatement.bindNull(4);
                        } else {
                            supportSQLiteStatement.bindString(4, newFriendInfo.getNewFriendName());
                        }
                        if (newFriendInfo.getNewContent() == null) {
                            supportSQLiteStatement.bindNull(5);
                        } else {
                            supportSQLiteStatement.bindString(5, newFriendInfo.getNewContent());
                        }
                        supportSQLiteStatement.bindLong(6, newFriendInfo.getCreateTime());
                        // The boolean is stored as integer 1 or 0; the readers below turn any
                        // nonzero value back into true.
                        supportSQLiteStatement.bindLong(7, newFriendInfo.isPassState() ? 1 : 0);
                        if (newFriendInfo.getGroupUrl() == null) {
                            supportSQLiteStatement.bindNull(8);
                        } else {
                            supportSQLiteStatement.bindString(8, newFriendInfo.getGroupUrl());
                        }
                        if (newFriendInfo.getGroupId() == null) {
                            supportSQLiteStatement.bindNull(9);
                        } else {
                            supportSQLiteStatement.bindString(9, newFriendInfo.getGroupId());
                        }
                        if (newFriendInfo.getGroupName() == null) {
                            supportSQLiteStatement.bindNull(10);
                        } else {
                            supportSQLiteStatement.bindString(10, newFriendInfo.getGroupName());
                        }
                        supportSQLiteStatement.bindLong(11, newFriendInfo.getType());
                    }
                };
        this.updatePassStateByFriendIdStatement =
                new SharedSQLiteStatement(roomDatabase) {
                    @Override
                    public String createQuery() {
                        // Matches by friend id but only rows of type 0; type-1 rows with the same
                        // friend id are left unchanged and go through updatePassStateByGroup
                        // instead.
                        return "UPDATE NewFriendInfo SET pass_state = ? WHERE new_friend_id = ? AND type = 0";
                    }
                };
        this.updatePassStateByGroupStatement =
                new SharedSQLiteStatement(roomDatabase) {
                    @Override
                    public String createQuery() {
                        // Type-1 rows are keyed by friend id plus group id, so the same friend id
                        // in two groups keeps two separate pass states.
                        return "UPDATE NewFriendInfo SET pass_state = ? WHERE new_friend_id = ? AND group_id = ? AND type = 1";
                    }
                };
        this.deleteByIdStatement =
                new SharedSQLiteStatement(roomDatabase) {
                    @Override
                    public String createQuery() {
                        // Keyed by the local row id, so it removes one row whatever its type.
                        return "DELETE FROM NewFriendInfo WHERE New_Friend_L_ID = ?";
                    }
                };
        this.deleteAllStatement =
                new SharedSQLiteStatement(roomDatabase) {
                    @Override
                    public String createQuery() {
                        // No WHERE clause: removes every row of the table.
                        return "DELETE FROM NewFriendInfo";
                    }
                };
        this.updatePassStateByIdStatement =
                new SharedSQLiteStatement(roomDatabase) {
                    @Override
                    public String createQuery() {
                        // Sets pass_state on the single row with this local id, whatever its type.
                        return "UPDATE NewFriendInfo SET pass_state = ? WHERE New_Friend_L_ID = ?";
                    }
                };
    }

    @Override
    public void insertAll(NewFriendInfo... newFriendInfoArr) {
        // One transaction for the whole array: if any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back, so either every row is written or none is.
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(newFriendInfoArr);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insert(NewFriendInfo newFriendInfo) {
        this.database.beginTransaction();
        try {
            // Same all-or-nothing transaction as insertAll, for one row.
            this.insertAdapter.insert(newFriendInfo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updatePassStateByFriendId(String str, boolean z) {
        // The statement is acquired before the transaction and released after endTransaction in
        // finally, so it goes back to the pool whether the update commits or throws.
        SupportSQLiteStatement acquire = this.updatePassStateByFriendIdStatement.acquire();
        this.database.beginTransaction();
        try {
            // Parameter 1 is pass_state as 1 or 0, parameter 2 the friend id; a null id binds
            // NULL, and since new_friend_id = NULL is never true in SQL, such a call updates no
            // rows.
            acquire.bindLong(1, z ? 1 : 0);
            if (str == null) {
                acquire.bindNull(2);
            } else {
                acquire.bindString(2, str);
            }
            // The affected-row count is discarded, so updating zero rows is not reported to the
            // caller.
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updatePassStateByFriendIdStatement.release(acquire);
        }
    }

    @Override
    public void updatePassStateByGroup(String str, String str2, boolean z) {
        SupportSQLiteStatement acquire = this.updatePassStateByGroupStatement.acquire();
        this.database.beginTransaction();
        try {
            // Binding follows the SQL: pass state, friend id, group id; a null for either id
            // matches no row, for the same reason as in updatePassStateByFriendId.
            acquire.bindLong(1, z ? 1 : 0);
            if (str == null) {
                acquire.bindNull(2);
            } else {
                acquire.bindString(2, str);
            }
            if (str2 == null) {
                acquire.bindNull(3);
            } else {
                acquire.bindString(3, str2);
            }
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updatePassStateByGroupStatement.release(acquire);
        }
    }

    @Override
    public void deleteById(long j) {
        // An id that matches no row changes nothing and raises no error.
        SupportSQLiteStatement acquire = this.deleteByIdStatement.acquire();
        this.database.beginTransaction();
        try {
            acquire.bindLong(1, j);
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByIdStatement.release(acquire);
        }
    }

    @Override
    public void deleteAll() {
        SupportSQLiteStatement acquire = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            // Nothing to bind; the statement has no parameters.
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(acquire);
        }
    }

    @Override
    public void updatePassStateById(long j, boolean z) {
        SupportSQLiteStatement acquire = this.updatePassStateByIdStatement.acquire();
        this.database.beginTransaction();
        try {
            // Bound in SQL order, pass state first and then row id, which is the reverse of the
            // method's argument order.
            acquire.bindLong(1, z ? 1 : 0);
            acquire.bindLong(2, j);
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updatePassStateByIdStatement.release(acquire);
        }
    }

    @Override
    public List<NewFriendInfo> getAll() {
        // Zero bind arguments and no transaction; the query holder is released in finally once the
        // cursor has been read.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM NewFriendInfo", 0);
        Cursor query = this.database.query(acquire);
        try {
            // Column positions are looked up by name once before the loop; getColumnIndexOrThrow
            // throws IllegalArgumentException when a named column is absent from the result.
            int columnIndexOrThrow = query.getColumnIndexOrThrow("New_Friend_L_ID");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("new_friend_id");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("new_friend_url");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("new_friend_name");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("new_content");
            int columnIndexOrThrow6 = query.getColumnIndexOrThrow("create_time");
            int columnIndexOrThrow7 = query.getColumnIndexOrThrow("pass_state");
            int columnIndexOrThrow8 = query.getColumnIndexOrThrow("group_url");
            int columnIndexOrThrow9 = query.getColumnIndexOrThrow("group_id");
            int columnIndexOrThrow10 = query.getColumnIndexOrThrow("group_name");
            int columnIndexOrThrow11 = query.getColumnIndexOrThrow("type");
            // Presized to the cursor's row count; an empty table yields an empty list, not null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                NewFriendInfo newFriendInfo = new NewFriendInfo();
                // The id is a nullable Long, so an SQL NULL stays null instead of being read as 0.
                newFriendInfo.setId(
                        query.isNull(columnIndexOrThrow) ? null : Long.valueOf(query.getLong(columnIndexOrThrow)));
                newFriendInfo.setNewFriendId(query.getString(columnIndexOrThrow2));
                newFriendInfo.setNewFriendUrl(query.getString(columnIndexOrThrow3));
                newFriendInfo.setNewFriendName(query.getString(columnIndexOrThrow4));
                newFriendInfo.setNewContent(query.getString(columnIndexOrThrow5));
                newFriendInfo.setCreateTime(query.getLong(columnIndexOrThrow6));
                // Any nonzero stored value counts as passed, mirroring the 1 or 0 written by bind.
                newFriendInfo.setPassState(query.getInt(columnIndexOrThrow7) != 0);
                newFriendInfo.setGroupUrl(query.getString(columnIndexOrThrow8));
                newFriendInfo.setGroupId(query.getString(columnIndexOrThrow9));
                newFriendInfo.setGroupName(query.getString(columnIndexOrThrow10));
                newFriendInfo.setType(query.getInt(columnIndexOrThrow11));
                arrayList.add(newFriendInfo);
            }
            return arrayList;
        } finally {
            // The cursor is closed and then the query released, even when mapping a row throws.
            query.close();
            acquire.release();
        }
    }

    @Override
    public List<NewFriendInfo> getAllOrdered() {
        // Same mapping as getAll, but rows come newest first by create_time; rows with equal
        // create_time have no defined order among themselves.
        RoomSQLiteQuery acquire =
                RoomSQLiteQuery.acquire("SELECT * FROM NewFriendInfo ORDER BY create_time DESC", 0);
        Cursor query = this.database.query(acquire);
        try {
            int columnIndexOrThrow = query.getColumnIndexOrThrow("New_Friend_L_ID");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("new_friend_id");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("new_friend_url");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("new_friend_name");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("new_content");
            int columnIndexOrThrow6 = query.getColumnIndexOrThrow("create_time");
            int columnIndexOrThrow7 = query.getColumnIndexOrThrow("pass_state");
            int columnIndexOrThrow8 = query.getColumnIndexOrThrow("group_url");
            int columnIndexOrThrow9 = query.getColumnIndexOrThrow("group_id");
            int columnIndexOrThrow10 = query.getColumnIndexOrThrow("group_name");
            int columnIndexOrThrow11 = query.getColumnIndexOrThrow("type");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                NewFriendInfo newFriendInfo = new NewFriendInfo();
                newFriendInfo.setId(
                        query.isNull(columnIndexOrThrow) ? null : Long.valueOf(query.getLong(columnIndexOrThrow)));
                newFriendInfo.setNewFriendId(query.getString(columnIndexOrThrow2));
                newFriendInfo.setNewFriendUrl(query.getString(columnIndexOrThrow3));
                newFriendInfo.setNewFriendName(query.getString(columnIndexOrThrow4));
                newFriendInfo.setNewContent(query.getString(columnIndexOrThrow5));
                newFriendInfo.setCreateTime(query.getLong(columnIndexOrThrow6));
                newFriendInfo.setPassState(query.getInt(columnIndexOrThrow7) != 0);
                newFriendInfo.setGroupUrl(query.getString(columnIndexOrThrow8));
                newFriendInfo.setGroupId(query.getString(columnIndexOrThrow9));
                newFriendInfo.setGroupName(query.getString(columnIndexOrThrow10));
                newFriendInfo.setType(query.getInt(columnIndexOrThrow11));
                arrayList.add(newFriendInfo);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public LiveData<List<NewFriendInfo>> getAllLive() {
        // Unlike getAll, this query holder is acquired once and reused by every recomputation, so
        // it is released only when the ComputableLiveData is finalized, not after each read.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM NewFriendInfo", 0);
        // compute runs on Room's query executor, not the caller's thread, and first runs when the
        // returned LiveData becomes active.
        return new ComputableLiveData<List<NewFriendInfo>>(this.database.getQueryExecutor()) {
           // Kept in a field because the tracker holds its observers only weakly; this reference
           // keeps the observer alive as long as the ComputableLiveData is.
           public InvalidationTracker.Observer _observer;

           @Override
           public List<NewFriendInfo> compute() {
               // Registered lazily on the first compute and only once; later runs reuse the same
               // observer.
               if (this._observer == null) {
                   this._observer = new InvalidationTracker.Observer("NewFriendInfo", new String[0]) {
                       @Override
                       public void onInvalidated(@NonNull Set<String> set) {
                           // Any write to NewFriendInfo marks the list stale, and invalidate()
                           // schedules compute again so observers receive a fresh list.
                           invalidate();
                       }
                   };
                   NewFriendDaoImpl.this.database.getInvalidationTracker().addWeakObserver(this._observer);
               }
               // Only the cursor is closed after each run; acquire stays open for the next
               // recomputation.
               Cursor query = NewFriendDaoImpl.this.database.query(acquire);
               try {
                   int columnIndexOrThrow = query.getColumnIndexOrThrow("New_Friend_L_ID");
                   int columnIndexOrThrow2 = query.getColumnIndexOrThrow("new_friend_id");
                   int columnIndexOrThrow3 = query.getColumnIndexOrThrow("new_friend_url");
                   int columnIndexOrThrow4 = query.getColumnIndexOrThrow("new_friend_name");
                   int columnIndexOrThrow5 = query.getColumnIndexOrThrow("new_content");
                   int columnIndexOrThrow6 = query.getColumnIndexOrThrow("create_time");
                   int columnIndexOrThrow7 = query.getColumnIndexOrThrow("pass_state");
                   int columnIndexOrThrow8 = query.getColumnIndexOrThrow("group_url");
                   int columnIndexOrThrow9 = query.getColumnIndexOrThrow("group_id");
                   int columnIndexOrThrow10 = query.getColumnIndexOrThrow("group_name");
                   int columnIndexOrThrow11 = query.getColumnIndexOrThrow("type");
                   ArrayList arrayList = new ArrayList(query.getCount());
                   while (query.moveToNext()) {
                       NewFriendInfo newFriendInfo = new NewFriendInfo();
                       newFriendInfo.setId(
                               query.isNull(columnIndexOrThrow) ? null : Long.valueOf(query.getLong(columnIndexOrThrow)));
                       newFriendInfo.setNewFriendId(query.getString(columnIndexOrThrow2));
                       newFriendInfo.setNewFriendUrl(query.getString(columnIndexOrThrow3));
                       newFriendInfo.setNewFriendName(query.getString(columnIndexOrThrow4));
                       newFriendInfo.setNewContent(query.getString(columnIndexOrThrow5));
                       newFriendInfo.setCreateTime(query.getLong(columnIndexOrThrow6));
                       newFriendInfo.setPassState(query.getInt(columnIndexOrThrow7) != 0);
                       newFriendInfo.setGroupUrl(query.getString(columnIndexOrThrow8));
                       newFriendInfo.setGroupId(query.getString(columnIndexOrThrow9));
                       newFriendInfo.setGroupName(query.getString(columnIndexOrThrow10));
                       newFriendInfo.setType(query.getInt(columnIndexOrThrow11));
                       arrayList.add(newFriendInfo);
                   }
                   return arrayList;
               } finally {
                   query.close();
               }
           }

           // The only release point for the shared query holder, reached when this object is
           // garbage-collected.
           @Override
           public void finalize() {
               acquire.release();
           }
       }.getLiveData();
    }

    @Override
    public LiveData<List<NewFriendInfo>> getAllLiveOrderedByTime() {
        // Live counterpart of getAllOrdered, with the same lazy observer and finalize-time release
        // as getAllLive.
        RoomSQLiteQuery acquire =
                RoomSQLiteQuery.acquire("SELECT * FROM NewFriendInfo ORDER BY create_time DESC", 0);
        return new ComputableLiveData<List<NewFriendInfo>>(this.database.getQueryExecutor()) {
            public InvalidationTracker.Observer _observer;

            @Override
            public List<NewFriendInfo> compute() {
                if (this._observer == null) {
                    this._observer = new InvalidationTracker.Observer("NewFriendInfo", new String[0]) {
                       @Override
                       public void onInvalidated(@NonNull Set<String> set) {
                           invalidate();
                       }
                    };
                    NewFriendDaoImpl.this.database.getInvalidationTracker().addWeakObserver(this._observer);
                }
                Cursor query = NewFriendDaoImpl.this.database.query(acquire);
                try {
                    int columnIndexOrThrow = query.getColumnIndexOrThrow("New_Friend_L_ID");
                    int columnIndexOrThrow2 = query.getColumnIndexOrThrow("new_friend_id");
                    int columnIndexOrThrow3 = query.getColumnIndexOrThrow("new_friend_url");
                    int columnIndexOrThrow4 = query.getColumnIndexOrThrow("new_friend_name");
                    int columnIndexOrThrow5 = query.getColumnIndexOrThrow("new_content");
                    int columnIndexOrThrow6 = query.getColumnIndexOrThrow("create_time");
                    int columnIndexOrThrow7 = query.getColumnIndexOrThrow("pass_state");
                    int columnIndexOrThrow8 = query.getColumnIndexOrThrow("group_url");
                    int columnIndexOrThrow9 = query.getColumnIndexOrThrow("group_id");
                    int columnIndexOrThrow10 = query.getColumnIndexOrThrow("group_name");
                    int columnIndexOrThrow11 = query.getColumnIndexOrThrow("type");
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        NewFriendInfo newFriendInfo = new NewFriendInfo();
                        newFriendInfo.setId(
                                query.isNull(columnIndexOrThrow) ? null : Long.valueOf(query.getLong(columnIndexOrThrow)));
                        newFriendInfo.setNewFriendId(query.getString(columnIndexOrThrow2));
                        newFriendInfo.setNewFriendUrl(query.getString(columnIndexOrThrow3));
                        newFriendInfo.setNewFriendName(query.getString(columnIndexOrThrow4));
                        newFriendInfo.setNewContent(query.getString(columnIndexOrThrow5));
                        newFriendInfo.setCreateTime(query.getLong(columnIndexOrThrow6));
                        newFriendInfo.setPassState(query.getInt(columnIndexOrThrow7) != 0);
                        newFriendInfo.setGroupUrl(query.getString(columnIndexOrThrow8));
                        newFriendInfo.setGroupId(query.getString(columnIndexOrThrow9));
                        newFriendInfo.setGroupName(query.getString(columnIndexOrThrow10));
                        newFriendInfo.setType(query.getInt(columnIndexOrThrow11));
                        arrayList.add(newFriendInfo);
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }

            @Override
            public void finalize() {
                acquire.release();
            }
        }.getLiveData();
    }
}
