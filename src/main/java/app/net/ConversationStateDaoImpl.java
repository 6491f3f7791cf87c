/*
 * Reads and writes ConversationState rows in a Room database. An insert adapter and two shared
 * delete statements are built once in the constructor and reused. Each write runs inside its own
 * transaction, and reads map each cursor row into a new ConversationState by the same column
 * names. The target type enum is stored as an integer through RoomTypeConverters in both
 * directions. observeAll returns LiveData that re-runs the full select whenever the
 * ConversationState table is invalidated.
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

import com.umbrella.im.db.constant.MsgTargetTypeEnum;
import com.umbrella.im.db.table.ConversationState;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class ConversationStateDaoImpl implements ConversationStateDao {
  public final RoomDatabase database;

  /**
   * One converter instance serves both binding and cursor mapping, so an enum written by bind is
   * read back by intToMsgTargetType with the same mapping.
   */
  public final RoomTypeConverters converter = new RoomTypeConverters();

  public final EntityInsertionAdapter<ConversationState> insertionAdapter;

  public final SharedSQLiteStatement deleteByTargetStatement;

  public final SharedSQLiteStatement deleteAllStatement;

  public ConversationStateDaoImpl(RoomDatabase __db) {
    this.database = __db;
    // The anonymous adapter reaches the converter through the static getConverter accessor. Bind
    // positions 1 to 6 must match the column order in createQuery.
    this.insertionAdapter = new EntityInsertionAdapter<ConversationState>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationState value) {
        // A null id is bound as SQL NULL rather than skipped, so all six placeholders stay filled.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getTargetId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTargetId());
        }
        final Integer _tmp = getConverter(ConversationStateDaoImpl.this).msgTargetTypeToInt(value.getTargetType());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        // These three values are bound directly with bindLong; unlike the first three columns,
        // they have no NULL branch.
        stmt.bindLong(4, value.getTopState());
        stmt.bindLong(5, value.getTopStatePriority());
        stmt.bindLong(6, value.getDel());
      }

      @Override
      public String createQuery() {
        // With OR REPLACE, an insert that collides with an existing row's key deletes that row and
        // writes the new one instead of failing.
        return "INSERT OR REPLACE INTO `ConversationState`(`state_L_ID`,`state_target_id`,`state_target_type`,`top_state`,`top_state_priority`,`is_del_state`) VALUES (?,?,?,?,?,?)";
      }
    };
    this.deleteByTargetStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ConversationState WHERE state_target_id=? AND state_target_type = ?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ConversationState";
        return _query;
      }
    };
  }

  /**
   * The whole list is written in one transaction. If any row throws, setTransactionSuccessful is
   * skipped and endTransaction rolls back every row of the list.
   */
  @Override
  public void insertAll(final List<ConversationState> list) {
    this.database.beginTransaction();
    try {
      this.insertionAdapter.insert(list);
      // This must come after the insert and before endTransaction; without it, endTransaction
      // discards the writes.
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The compiled statement is acquired before the transaction and released in finally after it
    // ends, so it goes back to the shared statement even when the delete throws.
    final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.deleteAllStatement.release(_stmt);
    }
  }

  /**
   * Binds the target id and the converted type into the two placeholders and maps only the first
   * matching row; with no match the result is null. A null fromId binds SQL NULL, and because NULL
   * = NULL is never true in SQL, that query finds no row and returns null.
   */
  @Override
  public ConversationState findByTarget(final String fromId, final MsgTargetTypeEnum typeEnum) {
    final String _sql = "SELECT * FROM ConversationState WHERE state_target_id = ? AND state_target_type = ?";
    // The 2 is the number of bind arguments. The query object comes from Room's pool and is
    // returned by release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (fromId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fromId);
    }
    _argIndex = 2;
    final Integer _tmp = this.converter.msgTargetTypeToInt(typeEnum);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    final Cursor _cursor = this.database.query(_statement);
    try {
      // Column indices are looked up once by name before the loop. getColumnIndexOrThrow throws if
      // a column is missing instead of returning -1.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("state_L_ID");
      final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("state_target_id");
      final int _cursorIndexOfTargetType = _cursor.getColumnIndexOrThrow("state_target_type");
      final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("top_state");
      final int _cursorIndexOfTopStatePriority = _cursor.getColumnIndexOrThrow("top_state_priority");
      final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("is_del_state");
      final ConversationState _result;
      if (_cursor.moveToFirst()) {
        _result = new ConversationState();
        final Long _tmpId;
        // isNull separates a NULL id from a stored number, so the nullable Long stays null instead
        // of taking whatever getLong yields for NULL.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpTargetId;
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        _result.setTargetId(_tmpTargetId);
        final Integer _tmpTargetType;
        if (_cursor.isNull(_cursorIndexOfTargetType)) {
          _tmpTargetType = null;
        } else {
          _tmpTargetType = _cursor.getInt(_cursorIndexOfTargetType);
        }
        // A NULL type column passes null to intToMsgTargetType, which mirrors how bind writes a
        // null enum as NULL.
        _result.setTargetType(this.converter.intToMsgTargetType(_tmpTargetType));
        final int _tmpTopState;
        _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
        _result.setTopState(_tmpTopState);
        final int _tmpTopStatePriority;
        _tmpTopStatePriority = _cursor.getInt(_cursorIndexOfTopStatePriority);
        _result.setTopStatePriority(_tmpTopStatePriority);
        final int _tmpDel;
        _tmpDel = _cursor.getInt(_cursorIndexOfDel);
        _result.setDel(_tmpDel);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are freed in finally, so they are released even when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same bind rules as findByTarget, so a null fromId deletes nothing. Binding and delete
   * run inside the transaction, and the statement is released after the transaction ends.
   */
  @Override
  public void deleteByTarget(final String fromId, final MsgTargetTypeEnum typeEnum) {
    final SupportSQLiteStatement _stmt = this.deleteByTargetStatement.acquire();
    this.database.beginTransaction();
    try {
      int _argIndex = 1;
      if (fromId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, fromId);
      }
      _argIndex = 2;
      final Integer _tmp = this.converter.msgTargetTypeToInt(typeEnum);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _tmp);
      }
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.deleteByTargetStatement.release(_stmt);
    }
  }

  /**
   * Single-row form of insertAll; because of OR REPLACE, an existing row with the same key is
   * overwritten.
   */
  @Override
  public void insert(final ConversationState state) {
    this.database.beginTransaction();
    try {
      this.insertionAdapter.insert(state);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Varargs form: all given states go in one transaction, and an empty array commits an empty
   * transaction.
   */
  @Override
  public void insertStates(final ConversationState... states) {
    this.database.beginTransaction();
    try {
      this.insertionAdapter.insert(states);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Returns every row in the order the cursor yields them, since the query has no ORDER BY. An
   * empty table yields an empty list, never null.
   */
  @Override
  public List<ConversationState> getAll() {
    final String _sql = "SELECT * FROM ConversationState";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = this.database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("state_L_ID");
      final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("state_target_id");
      final int _cursorIndexOfTargetType = _cursor.getColumnIndexOrThrow("state_target_type");
      final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("top_state");
      final int _cursorIndexOfTopStatePriority = _cursor.getColumnIndexOrThrow("top_state_priority");
      final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("is_del_state");
      // The capacity is set to the row count, so the list does not need to grow while it fills.
      final List<ConversationState> _result = new ArrayList<ConversationState>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConversationState _item;
        _item = new ConversationState();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpTargetId;
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        _item.setTargetId(_tmpTargetId);
        final Integer _tmpTargetType;
        if (_cursor.isNull(_cursorIndexOfTargetType)) {
          _tmpTargetType = null;
        } else {
          _tmpTargetType = _cursor.getInt(_cursorIndexOfTargetType);
        }
        _item.setTargetType(this.converter.intToMsgTargetType(_tmpTargetType));
        final int _tmpTopState;
        _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
        _item.setTopState(_tmpTopState);
        final int _tmpTopStatePriority;
        _tmpTopStatePriority = _cursor.getInt(_cursorIndexOfTopStatePriority);
        _item.setTopStatePriority(_tmpTopStatePriority);
        final int _tmpDel;
        _tmpDel = _cursor.getInt(_cursorIndexOfDel);
        _item.setDel(_tmpDel);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ConversationState>> observeAll() {
    final String _sql = "SELECT * FROM ConversationState";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // ComputableLiveData runs compute on the database query executor, off the calling thread, when
    // the LiveData becomes active and again after invalidate.
    return new ComputableLiveData<List<ConversationState>>(database.getQueryExecutor()) {
      public InvalidationTracker.Observer _observer;

      @Override
      public List<ConversationState> compute() {
        // The table observer is created and registered on the first compute only; later runs reuse
        // it.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("ConversationState") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Marks the data stale, so compute runs again and the LiveData gets a fresh list
              // after any change to ConversationState.
              invalidate();
            }
          };
          // The observer is registered weakly, so the tracker does not keep it alive; the
          // _observer field holds the strong reference.
          database.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = database.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("state_L_ID");
          final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("state_target_id");
          final int _cursorIndexOfTargetType = _cursor.getColumnIndexOrThrow("state_target_type");
          final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("top_state");
          final int _cursorIndexOfTopStatePriority = _cursor.getColumnIndexOrThrow("top_state_priority");
          final int _cursorIndexOfDel = _cursor.getColumnIndexOrThrow("is_del_state");
          final List<ConversationState> _result = new ArrayList<ConversationState>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ConversationState _item;
            _item = new ConversationState();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpTargetId;
            _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
            _item.setTargetId(_tmpTargetId);
            final Integer _tmpTargetType;
            if (_cursor.isNull(_cursorIndexOfTargetType)) {
              _tmpTargetType = null;
            } else {
              _tmpTargetType = _cursor.getInt(_cursorIndexOfTargetType);
            }
            _item.setTargetType(converter.intToMsgTargetType(_tmpTargetType));
            final int _tmpTopState;
            _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
            _item.setTopState(_tmpTopState);
            final int _tmpTopStatePriority;
            _tmpTopStatePriority = _cursor.getInt(_cursorIndexOfTopStatePriority);
            _item.setTopStatePriority(_tmpTopStatePriority);
            final int _tmpDel;
            _tmpDel = _cursor.getInt(_cursorIndexOfDel);
            _item.setDel(_tmpDel);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is shared by every recompute, so it is released only when this object
      // is finalized, not in compute's finally.
      @Override
      public void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * These static accessors return the converter and database of a given instance; bind above uses
   * getConverter.
   */
  public static RoomTypeConverters getConverter(ConversationStateDaoImpl tthis) {
    return tthis.converter;
  }

  public static RoomDatabase getDatabase(ConversationStateDaoImpl tthis) {
    return tthis.database;
  }
}
