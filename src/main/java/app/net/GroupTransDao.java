/*
 * Room data-access object for the GroupTransInfo table. Writes go through one insertion adapter
 * and one shared DELETE statement. The insert statement is INSERT OR REPLACE, so a row that
 * clashes on a key replaces the stored row. Each write call runs in its own transaction, so a
 * failure rolls back every row of that call. Reads map each cursor row to a GroupTransInfo, either
 * once per call in getAll or as LiveData from getAllLive, which recomputes when the table is
 * reported changed.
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

import com.umbrella.im.db.table.GroupTransInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class GroupTransDao implements GroupTransInfoDao {
    public final RoomDatabase database;
    /**
     * Binds the eleven columns in the order they are listed in its INSERT statement.
     */
    public final EntityInsertionAdapter insertAdapter;
    /**
     * Clears every row of the table, since the statement has no WHERE clause.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    public GroupTransDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new EntityInsertionAdapter<GroupTransInfo>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `GroupTransInfo`(`Group_Trans_L_ID`,`group_trans_groupId`,`group_trans_headUrl`,`group_trans_remarkName`,`group_trans_title`,`group_trans_transferId`,`group_trans_transUserId`,`group_trans_userId`,`group_trans_content`,`group_trans_msgString`,`group_trans_state`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Placeholders are 1-based and follow the column list; each nullable field becomes SQL
            // NULL when absent.
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, GroupTransInfo groupTransInfo) {
                if (groupTransInfo.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindLong(1, groupTransInfo.getId());
                }
                if (groupTransInfo.getGroupId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, groupTransInfo.getGroupId());
                }
                if (groupTransInfo.getHeadUrl() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, groupTransInfo.getHeadUrl());
                }
                if (groupTransInfo.getRemarkName() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, groupTransInfo.getRemarkName());
                }
                if (groupTransInfo.getTitle() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, groupTransInfo.getTitle());
                }
                if (groupTransInfo.getTransferId() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, groupTransInfo.getTransferId());
                }
                if (groupTransInfo.getTransUserId() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, groupTransInfo.getTransUserId());
                }
                if (groupTransInfo.getUserId() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, groupTransInfo.getUserId());
                }
                if (groupTransInfo.getContent() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, groupTransInfo.getContent());
                }
                if (groupTransInfo.getMsgString() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, groupTransInfo.getMsgString());
                }
                // state is bound directly with bindLong, with no NULL branch.
                supportSQLiteStatement.bindLong(11, groupTransInfo.getState());
            }
        };
        // The statement is compiled on demand and reused, so each acquire must be paired with a
        // release.
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM GroupTransInfo";
            }
        };
    }

    @Override
    public void insert(GroupTransInfo... groupTransInfoArr) {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back all
        // rows of this call.
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(groupTransInfoArr);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // Acquired before the transaction and released in finally after it ends, so the statement
        // goes back even on failure.
        SupportSQLiteStatement acquire = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(acquire);
        }
    }

    /**
     * Uses the same transaction pattern as the array insert, for a single entity.
     */
    @Override
    public void insert(GroupTransInfo groupTransInfo) {
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(groupTransInfo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public LiveData<List<GroupTransInfo>> getAllLive() {
        // This query object is acquired once per LiveData and reused on every recompute; it is
        // released only from finalize.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM GroupTransInfo", 0);
        return new ComputableLiveData<List<GroupTransInfo>>(this.database.getQueryExecutor()) {
            public InvalidationTracker.Observer observer;

            @Override
            public List<GroupTransInfo> compute() {
                // The observer is created lazily on the first compute and registered weakly, so it
                // lasts only as long as this object keeps it.
                if (this.observer == null) {
                    this.observer = new InvalidationTracker.Observer("GroupTransInfo") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> set) {
                            // A change reported for the table marks the data stale, so a fresh
                            // compute is scheduled.
                            invalidate();
                        }
                    };
                    GroupTransDao.this.database.getInvalidationTracker().addWeakObserver(this.observer);
                }
                Cursor query = GroupTransDao.this.database.query(acquire);
                try {
                    // getColumnIndexOrThrow throws if a column is missing from the result, so the
                    // table schema and this mapping must match.
                    int columnIndexOrThrow = query.getColumnIndexOrThrow("Group_Trans_L_ID");
                    int columnIndexOrThrow2 = query.getColumnIndexOrThrow("group_trans_groupId");
                    int columnIndexOrThrow3 = query.getColumnIndexOrThrow("group_trans_headUrl");
                    int columnIndexOrThrow4 = query.getColumnIndexOrThrow("group_trans_remarkName");
                    int columnIndexOrThrow5 = query.getColumnIndexOrThrow("group_trans_title");
                    int columnIndexOrThrow6 = query.getColumnIndexOrThrow("group_trans_transferId");
                    int columnIndexOrThrow7 = query.getColumnIndexOrThrow("group_trans_transUserId");
                    int columnIndexOrThrow8 = query.getColumnIndexOrThrow("group_trans_userId");
                    int columnIndexOrThrow9 = query.getColumnIndexOrThrow("group_trans_content");
                    int columnIndexOrThrow10 = query.getColumnIndexOrThrow("group_trans_msgString");
                    int columnIndexOrThrow11 = query.getColumnIndexOrThrow("group_trans_state");
                    // Sized to the row count, so the list does not grow while it fills.
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        GroupTransInfo groupTransInfo = new GroupTransInfo();
                        // Id checks isNull because getLong reads SQL NULL as 0; string columns
                        // come back as null directly, and state reads NULL as 0.
                        groupTransInfo.setId(query.isNull(columnIndexOrThrow) ? null : Long.valueOf(query.getLong(columnIndexOrThrow)));
                        groupTransInfo.setGroupId(query.getString(columnIndexOrThrow2));
                        groupTransInfo.setHeadUrl(query.getString(columnIndexOrThrow3));
                        groupTransInfo.setRemarkName(query.getString(columnIndexOrThrow4));
                        groupTransInfo.setTitle(query.getString(columnIndexOrThrow5));
                        groupTransInfo.setTransferId(query.getString(columnIndexOrThrow6));
                        groupTransInfo.setTransUserId(query.getString(columnIndexOrThrow7));
                        groupTransInfo.setUserId(query.getString(columnIndexOrThrow8));
                        groupTransInfo.setContent(query.getString(columnIndexOrThrow9));
                        groupTransInfo.setMsgString(query.getString(columnIndexOrThrow10));
                        groupTransInfo.setState(query.getInt(columnIndexOrThrow11));
                        arrayList.add(groupTransInfo);
                    }
                    return arrayList;
                } finally {
                    // The cursor is closed on every path, while the query itself stays for later
                    // recomputes.
                    query.close();
                }
            }

            @Override
            public void finalize() {
                // Releases the reused query once this object is garbage-collected.
                acquire.release();
            }
        }.getLiveData();
    }

    @Override
    public List<GroupTransInfo> getAll() {
        // Runs synchronously on the calling thread; the cursor and the query are both released in
        // finally.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM GroupTransInfo", 0);
        Cursor query = this.database.query(acquire);
        try {
            int columnIndexOrThrow = query.getColumnIndexOrThrow("Group_Trans_L_ID");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("group_trans_groupId");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("group_trans_headUrl");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("group_trans_remarkName");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("group_trans_title");
            int columnIndexOrThrow6 = query.getColumnIndexOrThrow("group_trans_transferId");
            int columnIndexOrThrow7 = query.getColumnIndexOrThrow("group_trans_transUserId");
            int columnIndexOrThrow8 = query.getColumnIndexOrThrow("group_trans_userId");
            int columnIndexOrThrow9 = query.getColumnIndexOrThrow("group_trans_content");
            int columnIndexOrThrow10 = query.getColumnIndexOrThrow("group_trans_msgString");
            int columnIndexOrThrow11 = query.getColumnIndexOrThrow("group_trans_state");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                GroupTransInfo groupTransInfo = new GroupTransInfo();
                groupTransInfo.setId(query.isNull(columnIndexOrThrow) ? null : Long.valueOf(query.getLong(columnIndexOrThrow)));
                groupTransInfo.setGroupId(query.getString(columnIndexOrThrow2));
                groupTransInfo.setHeadUrl(query.getString(columnIndexOrThrow3));
                groupTransInfo.setRemarkName(query.getString(columnIndexOrThrow4));
                groupTransInfo.setTitle(query.getString(columnIndexOrThrow5));
                groupTransInfo.setTransferId(query.getString(columnIndexOrThrow6));
                groupTransInfo.setTransUserId(query.getString(columnIndexOrThrow7));
                groupTransInfo.setUserId(query.getString(columnIndexOrThrow8));
                groupTransInfo.setContent(query.getString(columnIndexOrThrow9));
                groupTransInfo.setMsgString(query.getString(columnIndexOrThrow10));
                groupTransInfo.setState(query.getInt(columnIndexOrThrow11));
                arrayList.add(groupTransInfo);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }
}
