/*
 * Stores, reads and deletes ATInfo rows through Room's RoomDatabase and pooled SQLite statements.
 * One converter maps MsgTargetTypeEnum to and from the stored integer, so writes, filters and
 * reads all use the same mapping. Inserts use INSERT OR REPLACE and run in a transaction, as do
 * deletes. Plain queries run once on the calling thread and release their statement at once. The
 * LiveData queries recompute on Room's query executor whenever the ATInfo table is invalidated,
 * and they hold their statement until the wrapper is finalized.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.umbrella.im.db.constant.MsgTargetTypeEnum;
import com.umbrella.im.db.table.ATInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * AT信息表 Room访问接口实现类
 */
public final class AtInfoDaoImpl implements AtInfoDao {
  /**
   * Database handle used by every query, transaction and invalidation-tracker registration below.
   */
  public final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by insert and insertAll; it binds all seven columns
   * of one entity per row.
   */
  public final EntityInsertionAdapter<ATInfo> __insertionAdapterOfATInfo;

  /**
   * Shared by every bind and every row read, so a target type stored by insert compares equal to
   * the same value bound by the group queries and delete.
   */
  public final RoomTypeConverters __roomTypeConverters = new RoomTypeConverters();

  /**
   * Reusable delete statement; deleteByGroup must pair each acquire with a release so later calls
   * can reuse it.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByGroup;

  public AtInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfATInfo = new EntityInsertionAdapter<ATInfo>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes bind indexes 1 to 7 in bind below; reordering one without
        // the other writes values into the wrong columns. OR REPLACE replaces a row that conflicts
        // on a key instead of failing.
        return "INSERT OR REPLACE INTO `ATInfo`(`AT_L_ID`,`at_group_id`,`at_target_type`,`at_group_name`,`at_message_id`,`at_message_time`,`at_id_str`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ATInfo value) {
        // Each nullable field is checked first because passing a null Long to bindLong would fail
        // when it is unboxed; SQL NULL is bound instead.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupId());
        }
        final Integer _tmp;
        // The converter may return null for the enum, and that case is stored as SQL NULL in
        // at_target_type.
        _tmp = __roomTypeConverters.msgTargetTypeToInt(value.getTargetTypeEnum());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGroupName());
        }
        if (value.getAtMessageId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAtMessageId());
        }
        // Bound with no null check, so the message time is always written as a number.
        stmt.bindLong(6, value.getAtMessageTime());
        if (value.getIdStr() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIdStr());
        }
      }
    };
    this.__preparedStmtOfDeleteByGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose group id and target type both match; the two values are bound
        // per call in deleteByGroup.
        final String _query = "DELETE FROM ATInfo WHERE at_group_id = ? AND at_target_type = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(ATInfo info) {
    // If the insert throws before setTransactionSuccessful, endTransaction in the finally block
    // rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfATInfo.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<ATInfo>> queryAllLiveData() {
    final String _sql = "SELECT * FROM ATInfo";
    // No arguments, so the pooled statement needs no binding and is reused for every recompute.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // compute runs on the database's query executor when the LiveData first becomes active and
    // again after each invalidate.
    return new ComputableLiveData<List<ATInfo>>(__db.getQueryExecutor()) {
      public InvalidationTracker.Observer _observer;

      @Override
      public List<ATInfo> compute() {
        // The table observer is registered only on the first compute; it is weak, so the tracker
        // does not keep this LiveData alive.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("ATInfo") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any change to the ATInfo table marks the data stale, which schedules a new compute
              // and delivers a fresh list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Only the cursor is closed after each compute; the statement stays open for the next
        // recompute and is released in finalize.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are found by name rather than by position; a missing column throws instead of
          // reading the wrong field.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("AT_L_ID");
          final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("at_group_id");
          final int _cursorIndexOfTargetTypeEnum = _cursor.getColumnIndexOrThrow("at_target_type");
          final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("at_group_name");
          final int _cursorIndexOfAtMessageId = _cursor.getColumnIndexOrThrow("at_message_id");
          final int _cursorIndexOfAtMessageTime = _cursor.getColumnIndexOrThrow("at_message_time");
          final int _cursorIndexOfIdStr = _cursor.getColumnIndexOrThrow("at_id_str");
          // The list is presized to the row count; an empty table yields an empty list, not null.
          final List<ATInfo> _result = new ArrayList<ATInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ATInfo _item;
            _item = new ATInfo();
            final Long _tmpId;
            // The NULL check keeps a missing id as null instead of the number getLong would return
            // for it.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpGroupId;
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            _item.setGroupId(_tmpGroupId);
            final Integer _tmpTargetTypeEnum;
            if (_cursor.isNull(_cursorIndexOfTargetTypeEnum)) {
              _tmpTargetTypeEnum = null;
            } else {
              _tmpTargetTypeEnum = _cursor.getInt(_cursorIndexOfTargetTypeEnum);
            }
            MsgTargetTypeEnum _tmpMsgTargetTypeEnum;
            // Reverses the mapping used when writing: the stored integer, or null, becomes the
            // enum set on the entity.
            _tmpMsgTargetTypeEnum = __roomTypeConverters.intToMsgTargetType(_tmpTargetTypeEnum);
            _item.setTargetTypeEnum(_tmpMsgTargetTypeEnum);
            final String _tmpGroupName;
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            _item.setGroupName(_tmpGroupName);
            final String _tmpAtMessageId;
            _tmpAtMessageId = _cursor.getString(_cursorIndexOfAtMessageId);
            _item.setAtMessageId(_tmpAtMessageId);
            final long _tmpAtMessageTime;
            // Read as a primitive long with no NULL check, mirroring how insert always writes a
            // number here.
            _tmpAtMessageTime = _cursor.getLong(_cursorIndexOfAtMessageTime);
            _item.setAtMessageTime(_tmpAtMessageTime);
            final String _tmpIdStr;
            _tmpIdStr = _cursor.getString(_cursorIndexOfIdStr);
            _item.setIdStr(_tmpIdStr);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The pooled statement is returned only when the wrapper is finalized, because every
        // recompute reuses it.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<ATInfo> queryByGroup(String groupId, MsgTargetTypeEnum targetTypeEnum) {
    // Results are ordered newest first by at_message_time.
    final String _sql = "SELECT * FROM ATInfo WHERE at_group_id = ? AND at_target_type = ? ORDER BY at_message_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null group id is bound as SQL NULL; in SQL, at_group_id = NULL is never true, so such a
    // call returns an empty list.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    final Integer _tmp;
    _tmp = __roomTypeConverters.msgTargetTypeToInt(targetTypeEnum);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // Runs on the calling thread and returns a snapshot that will not update when the table
    // changes.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("AT_L_ID");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("at_group_id");
      final int _cursorIndexOfTargetTypeEnum = _cursor.getColumnIndexOrThrow("at_target_type");
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("at_group_name");
      final int _cursorIndexOfAtMessageId = _cursor.getColumnIndexOrThrow("at_message_id");
      final int _cursorIndexOfAtMessageTime = _cursor.getColumnIndexOrThrow("at_message_time");
      final int _cursorIndexOfIdStr = _cursor.getColumnIndexOrThrow("at_id_str");
      final List<ATInfo> _result = new ArrayList<ATInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ATInfo _item;
        _item = new ATInfo();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final Integer _tmpTargetTypeEnum;
        if (_cursor.isNull(_cursorIndexOfTargetTypeEnum)) {
          _tmpTargetTypeEnum = null;
        } else {
          _tmpTargetTypeEnum = _cursor.getInt(_cursorIndexOfTargetTypeEnum);
        }
        MsgTargetTypeEnum _tmpMsgTargetTypeEnum;
        _tmpMsgTargetTypeEnum = __roomTypeConverters.intToMsgTargetType(_tmpTargetTypeEnum);
        _item.setTargetTypeEnum(_tmpMsgTargetTypeEnum);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _item.setGroupName(_tmpGroupName);
        final String _tmpAtMessageId;
        _tmpAtMessageId = _cursor.getString(_cursorIndexOfAtMessageId);
        _item.setAtMessageId(_tmpAtMessageId);
        final long _tmpAtMessageTime;
        _tmpAtMessageTime = _cursor.getLong(_cursorIndexOfAtMessageTime);
        _item.setAtMessageTime(_tmpAtMessageTime);
        final String _tmpIdStr;
        _tmpIdStr = _cursor.getString(_cursorIndexOfIdStr);
        _item.setIdStr(_tmpIdStr);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released only after the cursor is closed, which returns it to Room's
      // pool.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ATInfo>> queryLiveDataByGroup(String groupId, MsgTargetTypeEnum targetTypeEnum) {
    final String _sql = "SELECT * FROM ATInfo WHERE at_group_id = ? AND at_target_type = ? ORDER BY at_message_time DESC";
    // Both arguments are bound once here, so every later recompute of this LiveData filters by the
    // same group id and target type.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    final Integer _tmp;
    _tmp = __roomTypeConverters.msgTargetTypeToInt(targetTypeEnum);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    return new ComputableLiveData<List<ATInfo>>(__db.getQueryExecutor()) {
      public InvalidationTracker.Observer _observer;

      @Override
      public List<ATInfo> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("ATInfo") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("AT_L_ID");
          final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("at_group_id");
          final int _cursorIndexOfTargetTypeEnum = _cursor.getColumnIndexOrThrow("at_target_type");
          final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("at_group_name");
          final int _cursorIndexOfAtMessageId = _cursor.getColumnIndexOrThrow("at_message_id");
          final int _cursorIndexOfAtMessageTime = _cursor.getColumnIndexOrThrow("at_message_time");
          final int _cursorIndexOfIdStr = _cursor.getColumnIndexOrThrow("at_id_str");
          final List<ATInfo> _result = new ArrayList<ATInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ATInfo _item;
            _item = new ATInfo();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpGroupId;
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            _item.setGroupId(_tmpGroupId);
            final Integer _tmpTargetTypeEnum;
            if (_cursor.isNull(_cursorIndexOfTargetTypeEnum)) {
              _tmpTargetTypeEnum = null;
            } else {
              _tmpTargetTypeEnum = _cursor.getInt(_cursorIndexOfTargetTypeEnum);
            }
            MsgTargetTypeEnum _tmpMsgTargetTypeEnum;
            _tmpMsgTargetTypeEnum = __roomTypeConverters.intToMsgTargetType(_tmpTargetTypeEnum);
            _item.setTargetTypeEnum(_tmpMsgTargetTypeEnum);
            final String _tmpGroupName;
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            _item.setGroupName(_tmpGroupName);
            final String _tmpAtMessageId;
            _tmpAtMessageId = _cursor.getString(_cursorIndexOfAtMessageId);
            _item.setAtMessageId(_tmpAtMessageId);
            final long _tmpAtMessageTime;
            _tmpAtMessageTime = _cursor.getLong(_cursorIndexOfAtMessageTime);
            _item.setAtMessageTime(_tmpAtMessageTime);
            final String _tmpIdStr;
            _tmpIdStr = _cursor.getString(_cursorIndexOfIdStr);
            _item.setIdStr(_tmpIdStr);
            _result.add(_item);
          }
          return _result;
        } finally {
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
  public void deleteByGroup(String groupId, MsgTargetTypeEnum targetTypeEnum) {
    // The shared statement is taken before the transaction begins and released in the finally
    // block, even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByGroup.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (groupId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupId);
      }
      _argIndex = 2;
      final Integer _tmp;
      _tmp = __roomTypeConverters.msgTargetTypeToInt(targetTypeEnum);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _tmp);
      }
      // The count of deleted rows is not returned by this method.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the next deleteByGroup call can acquire the same compiled
      // statement.
      __preparedStmtOfDeleteByGroup.release(_stmt);
    }
  }

  @Override
  public void insertAll(ATInfo... entities) {
    __db.beginTransaction();
    try {
      // All entities are written in one transaction, so one failing row rolls back the whole
      // batch.
      __insertionAdapterOfATInfo.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long countByGroup(String groupId, MsgTargetTypeEnum targetTypeEnum) {
    // Counts rows that match both filters; a null on either side matches nothing, so the count is
    // 0.
    final String _sql = "SELECT count(*) FROM ATInfo WHERE at_group_id = ? AND at_target_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    final Integer _tmp;
    _tmp = __roomTypeConverters.msgTargetTypeToInt(targetTypeEnum);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // An aggregate count always yields one row; the else branch returns 0 if the cursor is still
      // empty.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int deleteByMessageIds(List<String> messageIds) {
    // The SQL text is built per call because the IN list needs one placeholder per id; three ids
    // give "in (?,?,?)". messageIds must not be null, since size() is called on it.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM ATInfo WHERE at_message_id in (");
    final int _inputSize = messageIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on each call rather than shared, because the text changes with the list
    // length.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Ids are bound in list order at indexes 1 to n; a null element binds NULL, and in SQL that
    // never equals any message id.
    for (String _item : messageIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // Returns the number of rows deleted; the transaction commits only if the statement
      // completes.
      final Integer _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ATInfo> getAll() {
    // A one-time snapshot of the whole table, run on the calling thread, with the same per-row
    // mapping as the LiveData version.
    final String _sql = "SELECT * FROM ATInfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("AT_L_ID");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("at_group_id");
      final int _cursorIndexOfTargetTypeEnum = _cursor.getColumnIndexOrThrow("at_target_type");
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("at_group_name");
      final int _cursorIndexOfAtMessageId = _cursor.getColumnIndexOrThrow("at_message_id");
      final int _cursorIndexOfAtMessageTime = _cursor.getColumnIndexOrThrow("at_message_time");
      final int _cursorIndexOfIdStr = _cursor.getColumnIndexOrThrow("at_id_str");
      final List<ATInfo> _result = new ArrayList<ATInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ATInfo _item;
        _item = new ATInfo();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _item.setGroupId(_tmpGroupId);
        final Integer _tmpTargetTypeEnum;
        if (_cursor.isNull(_cursorIndexOfTargetTypeEnum)) {
          _tmpTargetTypeEnum = null;
        } else {
          _tmpTargetTypeEnum = _cursor.getInt(_cursorIndexOfTargetTypeEnum);
        }
        MsgTargetTypeEnum _tmpMsgTargetTypeEnum;
        _tmpMsgTargetTypeEnum = __roomTypeConverters.intToMsgTargetType(_tmpTargetTypeEnum);
        _item.setTargetTypeEnum(_tmpMsgTargetTypeEnum);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _item.setGroupName(_tmpGroupName);
        final String _tmpAtMessageId;
        _tmpAtMessageId = _cursor.getString(_cursorIndexOfAtMessageId);
        _item.setAtMessageId(_tmpAtMessageId);
        final long _tmpAtMessageTime;
        _tmpAtMessageTime = _cursor.getLong(_cursorIndexOfAtMessageTime);
        _item.setAtMessageTime(_tmpAtMessageTime);
        final String _tmpIdStr;
        _tmpIdStr = _cursor.getString(_cursorIndexOfIdStr);
        _item.setIdStr(_tmpIdStr);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
