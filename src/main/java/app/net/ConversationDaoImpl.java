/*
 * Stores chat conversations in the Conversation table through a RoomDatabase and supports inserts,
 * deletes, single-field updates and reads. The constructor builds one insert-or-replace adapter,
 * one delete-by-id adapter and seven reusable SQL statements. Each write method acquires its
 * statement, binds arguments in placeholder order, runs it inside a transaction and then releases
 * it. Reads copy each cursor row, column by column, onto ConversationIn or ConversationOut
 * objects, and one shared converter instance maps the target and message type columns. Active
 * lists come back as self-refreshing LiveData, a one-shot Single or a plain synchronous list, and
 * two of these reads join ConversationState so that pinned conversations sort first.
 */
package app.net;

import io.reactivex.Single;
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

import com.umbrella.im.db.constant.MsgTargetTypeEnum;
import com.umbrella.im.db.table.ConversationIn;
import com.umbrella.im.db.table.ConversationOut;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Implements ConversationDao against the one database passed to the constructor. Every adapter,
 * statement and query below runs on that database.
 */
public final class ConversationDaoImpl implements ConversationDao {
  /**
   * This database owns every statement, transaction, query executor and invalidation tracker that
   * this class uses.
   */
  public final RoomDatabase __db;

  /**
   * Writes whole ConversationIn rows with INSERT OR REPLACE, so a row that clashes on a unique key
   * replaces the existing row instead of failing the insert.
   */
  public final EntityInsertionAdapter __insertionAdapterOfConversationIn;

  /**
   * Deletes ConversationIn rows matched by Conversation_L_ID alone. All other fields of the
   * entities passed in are ignored.
   */
  public final EntityDeletionOrUpdateAdapter __deletionAdapterOfConversationIn;

  /**
   * The same converter instance serves both directions: enum to integer when binding, integer back
   * to enum when reading. Its results may be null, and every caller here binds NULL or stores null
   * in that case.
   */
  public final RoomTypeConverters __roomTypeConverters = new RoomTypeConverters();

  /**
   * Each SharedSQLiteStatement holds one fixed SQL text. acquire hands out the compiled statement
   * and release takes it back, so repeated calls reuse it instead of compiling again.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * This statement and the ones below it key on the pair target_id plus target_type, not on the
   * row id.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteConversation;

  public final SharedSQLiteStatement __preparedStmtOfDeactivateConversation;

  public final SharedSQLiteStatement __preparedStmtOfUpdateUnreadCount;

  public final SharedSQLiteStatement __preparedStmtOfUpdateTopState;

  public final SharedSQLiteStatement __preparedStmtOfUpdateDoNotDisturb;

  public final SharedSQLiteStatement __preparedStmtOfUpdateTargetName;

  /**
   * Runs no SQL itself. The adapters and statements only compile their query text when they are
   * first acquired.
   */
  public ConversationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // insert calls this bind once per entity and executes the statement after each bind.
    this.__insertionAdapterOfConversationIn = new EntityInsertionAdapter<ConversationIn>(__db) {
      @Override
      public String createQuery() {
        // The eighteen placeholders follow this column list in order. bind must fill indexes 1 to
        // 18 in exactly this order, so adding a column means changing both places.
        return "INSERT OR REPLACE INTO `Conversation`(`Conversation_L_ID`,`target_id`,`target_name`,`target_head_url`,`send_user_id`,`send_user_name`,`send_user_head_url`,`target_type`,`message_type`,`msg_id`,`msg_json`,`send_time`,`receive_time`,`unread_count`,`top_state`,`top_state_priority`,`is_active_conversation`,`is_disturb`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationIn value) {
        // Every nullable object field is handled this way, binding NULL when the getter returns
        // null. The fields at indexes 12 and 14 to 18 are bound with no null check.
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
        if (value.getTargetName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTargetName());
        }
        if (value.getTargetHeadUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTargetHeadUrl());
        }
        if (value.getSendId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSendId());
        }
        if (value.getSendName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSendName());
        }
        if (value.getSendHeadUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSendHeadUrl());
        }
        // Target type is stored as the integer the converter returns for the enum. A null result
        // stores NULL.
        final Integer _tmp = __roomTypeConverters.msgTargetTypeToInt(value.getTargetType());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        // Message type follows the same rule, with the converter's integer or NULL.
        final Integer _tmp_1 = __roomTypeConverters.messageTypeToInt(value.getMessageType());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
        if (value.getMsgId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMsgId());
        }
        if (value.getMsgJson() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMsgJson());
        }
        // Send time goes in directly. Receive time, just below, is the only time field that can be
        // stored as NULL.
        stmt.bindLong(12, value.getSendTime());
        if (value.getReceiveTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getReceiveTime());
        }
        // Unread count, top state and its priority are written as plain integers, each straight
        // from its getter.
        stmt.bindLong(14, value.getUnreadCount());
        stmt.bindLong(15, value.getTopState());
        stmt.bindLong(16, value.getTopStatePriority());
        // Booleans are stored as 1 or 0. Every reader below treats any non-zero stored value as
        // true.
        final int _tmp_2 = value.isActive() ? 1 : 0;
        stmt.bindLong(17, _tmp_2);
        final int _tmp_3 = value.isDisturb() ? 1 : 0;
        stmt.bindLong(18, _tmp_3);
      }
    };
    // Shares the transaction handling of the delete method below. handleMultiple binds and runs
    // this delete once per entity.
    this.__deletionAdapterOfConversationIn = new EntityDeletionOrUpdateAdapter<ConversationIn>(__db) {
      @Override
      public String createQuery() {
        // An entity whose id is null binds NULL here, and since '= NULL' never matches in SQL,
        // such an entity deletes nothing.
        return "DELETE FROM `Conversation` WHERE `Conversation_L_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationIn value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row, whether active or not.
        final String _query = "delete from Conversation";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteConversation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Hard delete of all rows for one target id and type pair.
        final String _query = "DELETE FROM Conversation WHERE target_id=? AND target_type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeactivateConversation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only the active flag is cleared and the row stays in the table. getConversation can
        // still find it, while the active-list queries skip it.
        final String _query = "UPDATE Conversation SET is_active_conversation='0' WHERE target_id=? AND target_type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUnreadCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is the new value first, then target_id, then target_type. The update
        // methods bind indexes 1, 2 and 3 in that order.
        final String _query = "UPDATE Conversation SET unread_count= ? WHERE target_id=? AND target_type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTopState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes top_state on the Conversation row only. The pinned ordering in the joined
        // queries reads ConversationState instead.
        final String _query = "UPDATE Conversation SET top_state= ? WHERE target_id=? AND target_type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDoNotDisturb = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Receives 1 or 0 from the boolean passed to updateDoNotDisturb.
        final String _query = "UPDATE Conversation SET is_disturb= ? WHERE target_id=? AND target_type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTargetName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A NULL bound at index 1 clears the stored name.
        final String _query = "UPDATE Conversation SET target_name=? WHERE target_id=? AND target_type=?";
        return _query;
      }
    };
  }

  /**
   * All entities in the varargs array go in one transaction. If any of them throws,
   * setTransactionSuccessful is never reached and endTransaction rolls back the whole batch.
   */
  @Override
  public void insertConversation(final ConversationIn... conversationList) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfConversationIn.insert(conversationList);
      // Marking success before endTransaction is what commits the work. Without this call,
      // endTransaction rolls everything back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs even when insert throws, so the transaction is always closed.
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern as above, for a single entity.
   */
  @Override
  public void insertSingleConversation(final ConversationIn conversation) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfConversationIn.insert(conversation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern for a list. An empty list opens and commits a transaction that writes
   * nothing.
   */
  @Override
  public void insertConversations(final List<? extends ConversationIn> conversationList) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfConversationIn.insert(conversationList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the total number of rows deleted across all entities. An empty list returns 0.
   */
  @Override
  public int deleteConversations(final List<? extends ConversationIn> conversationList) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple adds up the affected-row counts of each per-entity delete. For example,
      // three entities where one id matches no row give 2.
      _total +=__deletionAdapterOfConversationIn.handleMultiple(conversationList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _total;
  }

  @Override
  public int deleteAll() {
    // The statement is acquired before the transaction opens and released in finally after it
    // closes, so it goes back to the pool even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed. A table that is already empty
      // gives 0.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      // Returning from inside try still runs finally, so the commit in endTransaction happens
      // after this value is computed.
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Deletes every row that matches the target id and type pair and returns how many were removed.
   * A null targetId, or a type the converter maps to null, compares against NULL, matches nothing
   * and returns 0.
   */
  @Override
  public int deleteConversation(final String targetId, final MsgTargetTypeEnum type) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteConversation.acquire();
    __db.beginTransaction();
    try {
      // Index 1 is target_id, matching the first placeholder in the WHERE clause.
      int _argIndex = 1;
      if (targetId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, targetId);
      }
      // Index 2 is target_type, bound as the converter's integer.
      _argIndex = 2;
      final Integer _tmp = __roomTypeConverters.msgTargetTypeToInt(type);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _tmp);
      }
      // More than one row can match, since the pair is not checked here for uniqueness, and each
      // match counts.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteConversation.release(_stmt);
    }
  }

  /**
   * Returns the number of rows whose active flag was cleared. 0 means no row matched the pair.
   */
  @Override
  public int deactivateConversation(final String targetId, final MsgTargetTypeEnum type) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeactivateConversation.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (targetId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, targetId);
      }
      _argIndex = 2;
      // Same null rule as in deleteConversation: a null integer binds NULL and the update touches
      // no row.
      final Integer _tmp = __roomTypeConverters.msgTargetTypeToInt(type);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _tmp);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeactivateConversation.release(_stmt);
    }
  }

  /**
   * Overwrites unread_count for the pair. The row count from executeUpdateDelete is discarded, so
   * callers can't tell whether any row matched.
   */
  @Override
  public void updateUnreadCount(final String targetId, final MsgTargetTypeEnum type,
      final int unreadCount) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUnreadCount.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Index 1 holds the new count because it is the first placeholder, in the SET clause.
      _stmt.bindLong(_argIndex, unreadCount);
      _argIndex = 2;
      if (targetId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, targetId);
      }
      _argIndex = 3;
      final Integer _tmp = __roomTypeConverters.msgTargetTypeToInt(type);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _tmp);
      }
      // The result is ignored. Success is marked whether zero or many rows changed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUnreadCount.release(_stmt);
    }
  }

  /**
   * Writes top_state on Conversation rows only. getActiveConversationsWithTop orders by the
   * ConversationState join, which this method does not touch.
   */
  @Override
  public void updateTopState(final String targetId, final MsgTargetTypeEnum type,
      final int topState) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTopState.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The new state goes first, ahead of the two WHERE arguments.
      _stmt.bindLong(_argIndex, topState);
      _argIndex = 2;
      if (targetId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, targetId);
      }
      _argIndex = 3;
      final Integer _tmp = __roomTypeConverters.msgTargetTypeToInt(type);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _tmp);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTopState.release(_stmt);
    }
  }

  /**
   * Stores the do-not-disturb flag as 1 or 0 in is_disturb for every row that matches the pair.
   */
  @Override
  public void updateDoNotDisturb(final String targetId, final MsgTargetTypeEnum targetType,
      final boolean isDisturb) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDoNotDisturb.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // true becomes 1 and false becomes 0, the same encoding the insert adapter uses for
      // is_disturb.
      final int _tmp = isDisturb ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (targetId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, targetId);
      }
      _argIndex = 3;
      final Integer _tmp_1 = __roomTypeConverters.msgTargetTypeToInt(targetType);
      if (_tmp_1 == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _tmp_1);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDoNotDisturb.release(_stmt);
    }
  }

  /**
   * Sets target_name on every row that matches the pair. The count of changed rows is not
   * returned.
   */
  @Override
  public void updateTargetName(final String targetId, final MsgTargetTypeEnum targetType,
      final String targetName) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTargetName.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null targetName binds NULL and clears the stored name.
      if (targetName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, targetName);
      }
      _argIndex = 2;
      if (targetId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, targetId);
      }
      _argIndex = 3;
      final Integer _tmp = __roomTypeConverters.msgTargetTypeToInt(targetType);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _tmp);
      }
      // All three arguments are bound before execution, so the statement never runs with a stale
      // value left over from an earlier call.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTargetName.release(_stmt);
    }
  }

  /**
   * Returns LiveData of the active conversations, pinned ones first. It recomputes whenever the
   * Conversation or ConversationState table changes.
   */
  @Override
  public LiveData<List<ConversationOut>> getActiveConversationsWithTop() {
    // The LEFT JOIN keeps every active conversation and attaches a ConversationState row only when
    // that state is pinned (top_state '1') for the same target id and type. Alias a is that
    // state's priority, or 999 when no pinned state matched. Rows sort by a ascending, then the
    // state's top_state descending, then newest send_time first. Example: pinned priorities 2 and
    // 5, plus unpinned chats sent at 100 and 300, come out as 2, 5, 300, 100.
    final String _sql = "SELECT *,ConversationState.top_state,ConversationState.top_state_priority,ifnull(ConversationState.top_state_priority,999) as a FROM Conversation LEFT JOIN ConversationState  ON ConversationState.top_state = '1' AND Conversation.target_id = ConversationState.state_target_id AND Conversation.target_type = ConversationState.state_target_type  WHERE is_active_conversation = '1' ORDER BY a , ConversationState.top_state DESC , send_time DESC";
    // No arguments are bound. This query object is reused on every recompute and released only in
    // finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // compute runs on the database's query executor, not on the caller's thread. The LiveData
    // reruns it after invalidate is called.
    return new ComputableLiveData<List<ConversationOut>>(__db.getQueryExecutor()) {
      // Held in a field so the observer stays reachable as long as this LiveData source does.
      public InvalidationTracker.Observer _observer;

      @Override
      public List<ConversationOut> compute() {
        // The observer is created on the first compute only. The tracker holds it weakly, so
        // without the field it could be collected and changes would stop arriving.
        if (_observer == null) {
          // Watches both tables because the result depends on Conversation rows and on the
          // ConversationState join.
          _observer = new InvalidationTracker.Observer("Conversation","ConversationState") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Marks the data stale so that compute runs again and the LiveData emits a fresh
              // list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each compute runs a new query and builds a new list, so earlier lists are not changed
        // afterwards.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up by name once per query, not once per row. A missing
          // column throws IllegalArgumentException.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Conversation_L_ID");
          final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("target_id");
          final int _cursorIndexOfTargetName = _cursor.getColumnIndexOrThrow("target_name");
          final int _cursorIndexOfTargetHeadUrl = _cursor.getColumnIndexOrThrow("target_head_url");
          final int _cursorIndexOfSendId = _cursor.getColumnIndexOrThrow("send_user_id");
          final int _cursorIndexOfSendName = _cursor.getColumnIndexOrThrow("send_user_name");
          final int _cursorIndexOfSendHeadUrl = _cursor.getColumnIndexOrThrow("send_user_head_url");
          final int _cursorIndexOfTargetType = _cursor.getColumnIndexOrThrow("target_type");
          final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
          final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
          final int _cursorIndexOfMsgJson = _cursor.getColumnIndexOrThrow("msg_json");
          final int _cursorIndexOfSendTime = _cursor.getColumnIndexOrThrow("send_time");
          final int _cursorIndexOfReceiveTime = _cursor.getColumnIndexOrThrow("receive_time");
          final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unread_count");
          // The joined result has more than one column named top_state and top_state_priority. A
          // lookup by name returns one index for that name.
          final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("top_state");
          final int _cursorIndexOfTopStatePriority = _cursor.getColumnIndexOrThrow("top_state_priority");
          final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("is_active_conversation");
          final int _cursorIndexOfIsDisturb = _cursor.getColumnIndexOrThrow("is_disturb");
          // These lookups repeat the same names, so they resolve to the same indexes found just
          // above.
          final int _cursorIndexOfTopState_1 = _cursor.getColumnIndexOrThrow("top_state");
          final int _cursorIndexOfTopStatePriority_1 = _cursor.getColumnIndexOrThrow("top_state_priority");
          final int _cursorIndexOfTopState_2 = _cursor.getColumnIndexOrThrow("top_state");
          final int _cursorIndexOfTopStatePriority_2 = _cursor.getColumnIndexOrThrow("top_state_priority");
          // Presized to the row count. An empty result gives an empty list, never null.
          final List<ConversationOut> _result = new ArrayList<ConversationOut>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ConversationOut _item;
            // ConversationOut receives the same fields as ConversationIn here, filled from the
            // joined row.
            _item = new ConversationOut();
            final Long _tmpId;
            // Only the id, the two enum-backed columns and receive_time check for NULL. Strings
            // come back as null directly, and the other numeric columns are read with getInt or
            // getLong and no check.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpTargetId;
            _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
            _item.setTargetId(_tmpTargetId);
            final String _tmpTargetName;
            _tmpTargetName = _cursor.getString(_cursorIndexOfTargetName);
            _item.setTargetName(_tmpTargetName);
            final String _tmpTargetHeadUrl;
            _tmpTargetHeadUrl = _cursor.getString(_cursorIndexOfTargetHeadUrl);
            _item.setTargetHeadUrl(_tmpTargetHeadUrl);
            final String _tmpSendId;
            _tmpSendId = _cursor.getString(_cursorIndexOfSendId);
            _item.setSendId(_tmpSendId);
            final String _tmpSendName;
            _tmpSendName = _cursor.getString(_cursorIndexOfSendName);
            _item.setSendName(_tmpSendName);
            final String _tmpSendHeadUrl;
            _tmpSendHeadUrl = _cursor.getString(_cursorIndexOfSendHeadUrl);
            _item.setSendHeadUrl(_tmpSendHeadUrl);
            final MsgTargetTypeEnum _tmpTargetType;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfTargetType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfTargetType);
            }
            // The converter turns the stored integer back into the enum and receives null for a
            // NULL column.
            _tmpTargetType = __roomTypeConverters.intToMsgTargetType(_tmp);
            _item.setTargetType(_tmpTargetType);
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMessageType)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfMessageType);
            }
            _item.setMessageType(__roomTypeConverters.intToMessageType(_tmp_1));
            final String _tmpMsgId;
            _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
            _item.setMsgId(_tmpMsgId);
            final String _tmpMsgJson;
            _tmpMsgJson = _cursor.getString(_cursorIndexOfMsgJson);
            _item.setMsgJson(_tmpMsgJson);
            // send_time is read as a primitive long, matching the unchecked bind in the insert
            // adapter.
            final long _tmpSendTime;
            _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
            _item.setSendTime(_tmpSendTime);
            final Long _tmpReceiveTime;
            if (_cursor.isNull(_cursorIndexOfReceiveTime)) {
              _tmpReceiveTime = null;
            } else {
              _tmpReceiveTime = _cursor.getLong(_cursorIndexOfReceiveTime);
            }
            _item.setReceiveTime(_tmpReceiveTime);
            final int _tmpUnreadCount;
            _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
            _item.setUnreadCount(_tmpUnreadCount);
            final int _tmpTopState;
            // Reads the top_state column through the index found by name above.
            _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
            _item.setTopState(_tmpTopState);
            final int _tmpTopStatePriority;
            _tmpTopStatePriority = _cursor.getInt(_cursorIndexOfTopStatePriority);
            _item.setTopStatePriority(_tmpTopStatePriority);
            final boolean _tmpIsActive;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsActive);
            // Any non-zero stored value reads as true, matching the 1 or 0 written by the insert
            // adapter and the update methods.
            _tmpIsActive = _tmp_2 != 0;
            _item.setActive(_tmpIsActive);
            final boolean _tmpIsDisturb;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsDisturb);
            _tmpIsDisturb = _tmp_3 != 0;
            _item.setDisturb(_tmpIsDisturb);
            final int _tmpTopState_1;
            _tmpTopState_1 = _cursor.getInt(_cursorIndexOfTopState_1);
            // Same index as the earlier top_state read, so this call and the one further down
            // store the same value again.
            _item.setTopState(_tmpTopState_1);
            final int _tmpTopStatePriority_1;
            _tmpTopStatePriority_1 = _cursor.getInt(_cursorIndexOfTopStatePriority_1);
            _item.setTopStatePriority(_tmpTopStatePriority_1);
            final int _tmpTopState_2;
            _tmpTopState_2 = _cursor.getInt(_cursorIndexOfTopState_2);
            _item.setTopState(_tmpTopState_2);
            final int _tmpTopStatePriority_2;
            _tmpTopStatePriority_2 = _cursor.getInt(_cursorIndexOfTopStatePriority_2);
            _item.setTopStatePriority(_tmpTopStatePriority_2);
            _result.add(_item);
          }
          // Order follows the ORDER BY clause of the query.
          return _result;
        } finally {
          // The cursor is closed on every path, including a throw while mapping.
          _cursor.close();
        }
      }

      // The query object lives as long as this LiveData source. It returns to the pool only when
      // that source is garbage collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Uses the same LiveData pattern as above, but over Conversation alone, unordered and mapped to
   * ConversationIn. Only changes to Conversation trigger a recompute.
   */
  @Override
  public LiveData<List<ConversationIn>> getActiveConversations() {
    // With no ORDER BY, the row order is whatever SQLite produces.
    final String _sql = "SELECT * FROM Conversation WHERE is_active_conversation = '1'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<ConversationIn>>(__db.getQueryExecutor()) {
      public InvalidationTracker.Observer _observer;

      @Override
      public List<ConversationIn> compute() {
        if (_observer == null) {
          // Watches only Conversation, because this query reads no other table.
          _observer = new InvalidationTracker.Observer("Conversation") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The query object bound above is reused for each recompute and never rebound.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Conversation_L_ID");
          final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("target_id");
          final int _cursorIndexOfTargetName = _cursor.getColumnIndexOrThrow("target_name");
          final int _cursorIndexOfTargetHeadUrl = _cursor.getColumnIndexOrThrow("target_head_url");
          final int _cursorIndexOfSendId = _cursor.getColumnIndexOrThrow("send_user_id");
          final int _cursorIndexOfSendName = _cursor.getColumnIndexOrThrow("send_user_name");
          final int _cursorIndexOfSendHeadUrl = _cursor.getColumnIndexOrThrow("send_user_head_url");
          final int _cursorIndexOfTargetType = _cursor.getColumnIndexOrThrow("target_type");
          final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
          final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
          final int _cursorIndexOfMsgJson = _cursor.getColumnIndexOrThrow("msg_json");
          final int _cursorIndexOfSendTime = _cursor.getColumnIndexOrThrow("send_time");
          final int _cursorIndexOfReceiveTime = _cursor.getColumnIndexOrThrow("receive_time");
          final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unread_count");
          // Here top_state and top_state_priority come from the Conversation row itself, since
          // there is no join.
          final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("top_state");
          final int _cursorIndexOfTopStatePriority = _cursor.getColumnIndexOrThrow("top_state_priority");
          final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("is_active_conversation");
          final int _cursorIndexOfIsDisturb = _cursor.getColumnIndexOrThrow("is_disturb");
          final List<ConversationIn> _result = new ArrayList<ConversationIn>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ConversationIn _item;
            _item = new ConversationIn();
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
            final String _tmpTargetName;
            _tmpTargetName = _cursor.getString(_cursorIndexOfTargetName);
            _item.setTargetName(_tmpTargetName);
            final String _tmpTargetHeadUrl;
            _tmpTargetHeadUrl = _cursor.getString(_cursorIndexOfTargetHeadUrl);
            _item.setTargetHeadUrl(_tmpTargetHeadUrl);
            final String _tmpSendId;
            _tmpSendId = _cursor.getString(_cursorIndexOfSendId);
            _item.setSendId(_tmpSendId);
            final String _tmpSendName;
            _tmpSendName = _cursor.getString(_cursorIndexOfSendName);
            _item.setSendName(_tmpSendName);
            final String _tmpSendHeadUrl;
            _tmpSendHeadUrl = _cursor.getString(_cursorIndexOfSendHeadUrl);
            _item.setSendHeadUrl(_tmpSendHeadUrl);
            final MsgTargetTypeEnum _tmpTargetType;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfTargetType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfTargetType);
            }
            // A NULL target_type reaches the converter as null.
            _tmpTargetType = __roomTypeConverters.intToMsgTargetType(_tmp);
            _item.setTargetType(_tmpTargetType);
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMessageType)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfMessageType);
            }
            _item.setMessageType(__roomTypeConverters.intToMessageType(_tmp_1));
            final String _tmpMsgId;
            _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
            _item.setMsgId(_tmpMsgId);
            final String _tmpMsgJson;
            _tmpMsgJson = _cursor.getString(_cursorIndexOfMsgJson);
            _item.setMsgJson(_tmpMsgJson);
            final long _tmpSendTime;
            _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
            _item.setSendTime(_tmpSendTime);
            final Long _tmpReceiveTime;
            if (_cursor.isNull(_cursorIndexOfReceiveTime)) {
              _tmpReceiveTime = null;
            } else {
              _tmpReceiveTime = _cursor.getLong(_cursorIndexOfReceiveTime);
            }
            _item.setReceiveTime(_tmpReceiveTime);
            final int _tmpUnreadCount;
            _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
            _item.setUnreadCount(_tmpUnreadCount);
            final int _tmpTopState;
            _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
            _item.setTopState(_tmpTopState);
            final int _tmpTopStatePriority;
            _tmpTopStatePriority = _cursor.getInt(_cursorIndexOfTopStatePriority);
            _item.setTopStatePriority(_tmpTopStatePriority);
            final boolean _tmpIsActive;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp_2 != 0;
            _item.setActive(_tmpIsActive);
            final boolean _tmpIsDisturb;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsDisturb);
            _tmpIsDisturb = _tmp_3 != 0;
            _item.setDisturb(_tmpIsDisturb);
            // One ConversationIn per row, in cursor order.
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

  /**
   * Runs the same joined, pinned-first query as getActiveConversationsWithTop but delivers the
   * list once. Each subscription runs call on the subscribing thread unless subscribeOn moves it.
   * There is no invalidation observer, so later table changes are not pushed.
   */
  @Override
  public Single<List<ConversationOut>> getActiveConversationsRx() {
    final String _sql = "SELECT *,ConversationState.top_state,ConversationState.top_state_priority,ifnull(ConversationState.top_state_priority,999) as a FROM Conversation LEFT JOIN ConversationState  ON ConversationState.top_state = '1' AND Conversation.target_id = ConversationState.state_target_id AND Conversation.target_type = ConversationState.state_target_type  WHERE is_active_conversation = '1' ORDER BY a , ConversationState.top_state DESC , send_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // fromCallable defers the query until subscription, and an exception thrown in call is
    // delivered as the Single's error.
    return Single.fromCallable(new Callable<List<ConversationOut>>() {
      @Override
      public List<ConversationOut> call() throws Exception {
        // The query object acquired above is shared by every subscription to this Single and
        // reused each time call runs.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Conversation_L_ID");
          final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("target_id");
          final int _cursorIndexOfTargetName = _cursor.getColumnIndexOrThrow("target_name");
          final int _cursorIndexOfTargetHeadUrl = _cursor.getColumnIndexOrThrow("target_head_url");
          final int _cursorIndexOfSendId = _cursor.getColumnIndexOrThrow("send_user_id");
          final int _cursorIndexOfSendName = _cursor.getColumnIndexOrThrow("send_user_name");
          final int _cursorIndexOfSendHeadUrl = _cursor.getColumnIndexOrThrow("send_user_head_url");
          final int _cursorIndexOfTargetType = _cursor.getColumnIndexOrThrow("target_type");
          final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
          final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
          final int _cursorIndexOfMsgJson = _cursor.getColumnIndexOrThrow("msg_json");
          final int _cursorIndexOfSendTime = _cursor.getColumnIndexOrThrow("send_time");
          final int _cursorIndexOfReceiveTime = _cursor.getColumnIndexOrThrow("receive_time");
          final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unread_count");
          final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("top_state");
          final int _cursorIndexOfTopStatePriority = _cursor.getColumnIndexOrThrow("top_state_priority");
          final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("is_active_conversation");
          final int _cursorIndexOfIsDisturb = _cursor.getColumnIndexOrThrow("is_disturb");
          // Repeated names resolve to the same indexes as the first top_state and
          // top_state_priority lookups.
          final int _cursorIndexOfTopState_1 = _cursor.getColumnIndexOrThrow("top_state");
          final int _cursorIndexOfTopStatePriority_1 = _cursor.getColumnIndexOrThrow("top_state_priority");
          final int _cursorIndexOfTopState_2 = _cursor.getColumnIndexOrThrow("top_state");
          final int _cursorIndexOfTopStatePriority_2 = _cursor.getColumnIndexOrThrow("top_state_priority");
          // An empty result emits an empty list rather than an error.
          final List<ConversationOut> _result = new ArrayList<ConversationOut>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ConversationOut _item;
            _item = new ConversationOut();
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
            final String _tmpTargetName;
            _tmpTargetName = _cursor.getString(_cursorIndexOfTargetName);
            _item.setTargetName(_tmpTargetName);
            final String _tmpTargetHeadUrl;
            _tmpTargetHeadUrl = _cursor.getString(_cursorIndexOfTargetHeadUrl);
            _item.setTargetHeadUrl(_tmpTargetHeadUrl);
            final String _tmpSendId;
            _tmpSendId = _cursor.getString(_cursorIndexOfSendId);
            _item.setSendId(_tmpSendId);
            final String _tmpSendName;
            _tmpSendName = _cursor.getString(_cursorIndexOfSendName);
            _item.setSendName(_tmpSendName);
            final String _tmpSendHeadUrl;
            _tmpSendHeadUrl = _cursor.getString(_cursorIndexOfSendHeadUrl);
            _item.setSendHeadUrl(_tmpSendHeadUrl);
            final MsgTargetTypeEnum _tmpTargetType;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfTargetType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfTargetType);
            }
            // Target type goes through the shared converter, as in the LiveData reads.
            _tmpTargetType = __roomTypeConverters.intToMsgTargetType(_tmp);
            _item.setTargetType(_tmpTargetType);
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMessageType)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfMessageType);
            }
            _item.setMessageType(__roomTypeConverters.intToMessageType(_tmp_1));
            final String _tmpMsgId;
            _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
            _item.setMsgId(_tmpMsgId);
            final String _tmpMsgJson;
            _tmpMsgJson = _cursor.getString(_cursorIndexOfMsgJson);
            _item.setMsgJson(_tmpMsgJson);
            final long _tmpSendTime;
            _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
            _item.setSendTime(_tmpSendTime);
            final Long _tmpReceiveTime;
            if (_cursor.isNull(_cursorIndexOfReceiveTime)) {
              _tmpReceiveTime = null;
            } else {
              _tmpReceiveTime = _cursor.getLong(_cursorIndexOfReceiveTime);
            }
            _item.setReceiveTime(_tmpReceiveTime);
            final int _tmpUnreadCount;
            _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
            _item.setUnreadCount(_tmpUnreadCount);
            final int _tmpTopState;
            _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
            _item.setTopState(_tmpTopState);
            final int _tmpTopStatePriority;
            _tmpTopStatePriority = _cursor.getInt(_cursorIndexOfTopStatePriority);
            _item.setTopStatePriority(_tmpTopStatePriority);
            final boolean _tmpIsActive;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsActive);
            // Non-zero means active. The WHERE clause already limits rows to those stored as
            // active.
            _tmpIsActive = _tmp_2 != 0;
            _item.setActive(_tmpIsActive);
            final boolean _tmpIsDisturb;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsDisturb);
            _tmpIsDisturb = _tmp_3 != 0;
            _item.setDisturb(_tmpIsDisturb);
            final int _tmpTopState_1;
            _tmpTopState_1 = _cursor.getInt(_cursorIndexOfTopState_1);
            _item.setTopState(_tmpTopState_1);
            final int _tmpTopStatePriority_1;
            _tmpTopStatePriority_1 = _cursor.getInt(_cursorIndexOfTopStatePriority_1);
            _item.setTopStatePriority(_tmpTopStatePriority_1);
            final int _tmpTopState_2;
            _tmpTopState_2 = _cursor.getInt(_cursorIndexOfTopState_2);
            _item.setTopState(_tmpTopState_2);
            final int _tmpTopStatePriority_2;
            _tmpTopStatePriority_2 = _cursor.getInt(_cursorIndexOfTopStatePriority_2);
            _item.setTopStatePriority(_tmpTopStatePriority_2);
            _result.add(_item);
          }
          // Emitted as the Single's single success value.
          return _result;
        } finally {
          // Closed after each run, so every subscription gets its own cursor.
          _cursor.close();
        }
      }

      // Releases the shared query object when the callable is garbage collected, not after each
      // call, because subscribing again reuses it.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Synchronous lookup by target id and type that ignores the active flag, so deactivated rows are
   * returned too. It returns the first matching row, or null when none matches. With no ORDER BY,
   * which row comes first is not defined when several match.
   */
  @Override
  public ConversationIn getConversation(final String targetId, final MsgTargetTypeEnum type) {
    final String _sql = "SELECT * FROM Conversation WHERE target_id = ? AND target_type = ?";
    // Two arguments: index 1 is target_id and index 2 is the converter's integer for type.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null targetId binds NULL, which no row equals, so the method returns null.
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    _argIndex = 2;
    final Integer _tmp = __roomTypeConverters.msgTargetTypeToInt(type);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // Runs on the calling thread and blocks until the cursor is returned.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Conversation_L_ID");
      final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("target_id");
      final int _cursorIndexOfTargetName = _cursor.getColumnIndexOrThrow("target_name");
      final int _cursorIndexOfTargetHeadUrl = _cursor.getColumnIndexOrThrow("target_head_url");
      final int _cursorIndexOfSendId = _cursor.getColumnIndexOrThrow("send_user_id");
      final int _cursorIndexOfSendName = _cursor.getColumnIndexOrThrow("send_user_name");
      final int _cursorIndexOfSendHeadUrl = _cursor.getColumnIndexOrThrow("send_user_head_url");
      final int _cursorIndexOfTargetType = _cursor.getColumnIndexOrThrow("target_type");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfMsgJson = _cursor.getColumnIndexOrThrow("msg_json");
      final int _cursorIndexOfSendTime = _cursor.getColumnIndexOrThrow("send_time");
      final int _cursorIndexOfReceiveTime = _cursor.getColumnIndexOrThrow("receive_time");
      final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unread_count");
      final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("top_state");
      final int _cursorIndexOfTopStatePriority = _cursor.getColumnIndexOrThrow("top_state_priority");
      final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("is_active_conversation");
      final int _cursorIndexOfIsDisturb = _cursor.getColumnIndexOrThrow("is_disturb");
      final ConversationIn _result;
      // When moveToFirst is false there was no match, and the method returns null instead of
      // throwing.
      if(_cursor.moveToFirst()) {
        _result = new ConversationIn();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpTargetId;
        _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        _result.setTargetId(_tmpTargetId);
        final String _tmpTargetName;
        _tmpTargetName = _cursor.getString(_cursorIndexOfTargetName);
        _result.setTargetName(_tmpTargetName);
        final String _tmpTargetHeadUrl;
        _tmpTargetHeadUrl = _cursor.getString(_cursorIndexOfTargetHeadUrl);
        _result.setTargetHeadUrl(_tmpTargetHeadUrl);
        final String _tmpSendId;
        _tmpSendId = _cursor.getString(_cursorIndexOfSendId);
        _result.setSendId(_tmpSendId);
        final String _tmpSendName;
        _tmpSendName = _cursor.getString(_cursorIndexOfSendName);
        _result.setSendName(_tmpSendName);
        final String _tmpSendHeadUrl;
        _tmpSendHeadUrl = _cursor.getString(_cursorIndexOfSendHeadUrl);
        _result.setSendHeadUrl(_tmpSendHeadUrl);
        final MsgTargetTypeEnum _tmpTargetType;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTargetType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfTargetType);
        }
        // A NULL target_type column gives whatever the converter returns for null.
        _tmpTargetType = __roomTypeConverters.intToMsgTargetType(_tmp_1);
        _result.setTargetType(_tmpTargetType);
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfMessageType)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfMessageType);
        }
        _result.setMessageType(__roomTypeConverters.intToMessageType(_tmp_2));
        final String _tmpMsgId;
        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        _result.setMsgId(_tmpMsgId);
        final String _tmpMsgJson;
        _tmpMsgJson = _cursor.getString(_cursorIndexOfMsgJson);
        _result.setMsgJson(_tmpMsgJson);
        final long _tmpSendTime;
        _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
        _result.setSendTime(_tmpSendTime);
        final Long _tmpReceiveTime;
        if (_cursor.isNull(_cursorIndexOfReceiveTime)) {
          _tmpReceiveTime = null;
        } else {
          _tmpReceiveTime = _cursor.getLong(_cursorIndexOfReceiveTime);
        }
        // receive_time stays null when the column is NULL, unlike send_time, which is read
        // unchecked.
        _result.setReceiveTime(_tmpReceiveTime);
        final int _tmpUnreadCount;
        _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        _result.setUnreadCount(_tmpUnreadCount);
        final int _tmpTopState;
        _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
        _result.setTopState(_tmpTopState);
        final int _tmpTopStatePriority;
        _tmpTopStatePriority = _cursor.getInt(_cursorIndexOfTopStatePriority);
        _result.setTopStatePriority(_tmpTopStatePriority);
        final boolean _tmpIsActive;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsActive = _tmp_3 != 0;
        _result.setActive(_tmpIsActive);
        final boolean _tmpIsDisturb;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsDisturb);
        _tmpIsDisturb = _tmp_4 != 0;
        _result.setDisturb(_tmpIsDisturb);
      } else {
        // Callers must handle null as "not found".
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData and Single reads, this one-shot query object is released in finally
      // right after use.
      _statement.release();
    }
  }

  /**
   * Synchronous read on the calling thread. It returns the same active rows as
   * getActiveConversations as a plain snapshot list with no change tracking.
   */
  @Override
  public List<ConversationIn> getAll() {
    final String _sql = "SELECT * FROM Conversation WHERE is_active_conversation = '1'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // No arguments are bound, so the query object goes to query as acquired.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Conversation_L_ID");
      final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("target_id");
      final int _cursorIndexOfTargetName = _cursor.getColumnIndexOrThrow("target_name");
      final int _cursorIndexOfTargetHeadUrl = _cursor.getColumnIndexOrThrow("target_head_url");
      final int _cursorIndexOfSendId = _cursor.getColumnIndexOrThrow("send_user_id");
      final int _cursorIndexOfSendName = _cursor.getColumnIndexOrThrow("send_user_name");
      final int _cursorIndexOfSendHeadUrl = _cursor.getColumnIndexOrThrow("send_user_head_url");
      final int _cursorIndexOfTargetType = _cursor.getColumnIndexOrThrow("target_type");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfMsgJson = _cursor.getColumnIndexOrThrow("msg_json");
      final int _cursorIndexOfSendTime = _cursor.getColumnIndexOrThrow("send_time");
      final int _cursorIndexOfReceiveTime = _cursor.getColumnIndexOrThrow("receive_time");
      final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unread_count");
      final int _cursorIndexOfTopState = _cursor.getColumnIndexOrThrow("top_state");
      final int _cursorIndexOfTopStatePriority = _cursor.getColumnIndexOrThrow("top_state_priority");
      final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("is_active_conversation");
      final int _cursorIndexOfIsDisturb = _cursor.getColumnIndexOrThrow("is_disturb");
      // An empty table, or one with no active rows, gives an empty list.
      final List<ConversationIn> _result = new ArrayList<ConversationIn>(_cursor.getCount());
      // Rows are mapped in cursor order, which has no defined sort here.
      while(_cursor.moveToNext()) {
        final ConversationIn _item;
        _item = new ConversationIn();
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
        final String _tmpTargetName;
        _tmpTargetName = _cursor.getString(_cursorIndexOfTargetName);
        _item.setTargetName(_tmpTargetName);
        final String _tmpTargetHeadUrl;
        _tmpTargetHeadUrl = _cursor.getString(_cursorIndexOfTargetHeadUrl);
        _item.setTargetHeadUrl(_tmpTargetHeadUrl);
        final String _tmpSendId;
        _tmpSendId = _cursor.getString(_cursorIndexOfSendId);
        _item.setSendId(_tmpSendId);
        final String _tmpSendName;
        _tmpSendName = _cursor.getString(_cursorIndexOfSendName);
        _item.setSendName(_tmpSendName);
        final String _tmpSendHeadUrl;
        _tmpSendHeadUrl = _cursor.getString(_cursorIndexOfSendHeadUrl);
        _item.setSendHeadUrl(_tmpSendHeadUrl);
        final MsgTargetTypeEnum _tmpTargetType;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfTargetType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfTargetType);
        }
        // Converter maps the stored integer, or null, back to MsgTargetTypeEnum.
        _tmpTargetType = __roomTypeConverters.intToMsgTargetType(_tmp);
        _item.setTargetType(_tmpTargetType);
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfMessageType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfMessageType);
        }
        _item.setMessageType(__roomTypeConverters.intToMessageType(_tmp_1));
        final String _tmpMsgId;
        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        _item.setMsgId(_tmpMsgId);
        final String _tmpMsgJson;
        _tmpMsgJson = _cursor.getString(_cursorIndexOfMsgJson);
        _item.setMsgJson(_tmpMsgJson);
        final long _tmpSendTime;
        _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
        _item.setSendTime(_tmpSendTime);
        final Long _tmpReceiveTime;
        if (_cursor.isNull(_cursorIndexOfReceiveTime)) {
          _tmpReceiveTime = null;
        } else {
          _tmpReceiveTime = _cursor.getLong(_cursorIndexOfReceiveTime);
        }
        _item.setReceiveTime(_tmpReceiveTime);
        final int _tmpUnreadCount;
        _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        _item.setUnreadCount(_tmpUnreadCount);
        final int _tmpTopState;
        _tmpTopState = _cursor.getInt(_cursorIndexOfTopState);
        _item.setTopState(_tmpTopState);
        final int _tmpTopStatePriority;
        _tmpTopStatePriority = _cursor.getInt(_cursorIndexOfTopStatePriority);
        _item.setTopStatePriority(_tmpTopStatePriority);
        final boolean _tmpIsActive;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsActive = _tmp_2 != 0;
        _item.setActive(_tmpIsActive);
        final boolean _tmpIsDisturb;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsDisturb);
        _tmpIsDisturb = _tmp_3 != 0;
        _item.setDisturb(_tmpIsDisturb);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the query object is released, and both happen in finally so a
      // mapping failure still frees them.
      _statement.release();
    }
  }
}
