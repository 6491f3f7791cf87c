/*
 * Stores XMMessage objects as rows of the SQLite table Message through Room, and reads them back.
 * It offers inserts, deletes, targeted updates of status and content, and a set of reads. The
 * constructor builds one insertion adapter, one delete-by-key adapter and eight shared statements
 * against the given RoomDatabase. Each fixed-text write borrows one of these, binds its arguments
 * by position, runs it and hands it back. Reads bind into a pooled RoomSQLiteQuery, walk a Cursor
 * and copy each row into a new XMMessage, passing enum columns through one RoomTypeConverters
 * instance in both directions. Four updates build their SQL on every call, because the number of
 * IN placeholders depends on the input size.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.umbrella.im.db.constant.MessageReadTypeEnum;
import com.umbrella.im.db.constant.MessageSendTypeEnum;
import com.umbrella.im.db.constant.MessageTypeEnum;
import com.umbrella.im.db.constant.MsgTargetTypeEnum;
import com.umbrella.im.db.table.XMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Room DAO over the Message table. Every write runs in its own transaction and rolls back if the
 * statement throws. List and single-row methods run on the caller's thread. Single methods
 * bind their arguments immediately and query later in call(). LiveData methods re-query whenever
 * Message changes.
 */
public final class MessageDaoImpl implements MessageDao {
    /**
     * Database that every statement and query runs against. It also supplies the transactions, the
     * executor that LiveData computes on and the invalidation tracker the live queries listen to.
     */
    public final RoomDatabase __db;

    /**
     * Writes whole XMMessage rows with INSERT OR REPLACE. A row that collides with a stored one on
     * the primary key or a unique column replaces it instead of raising a constraint error.
     */
    public final EntityInsertionAdapter __insertionAdapterOfXMMessage;

    /**
     * Deletes rows matched by L_ID alone; no other field of the passed XMMessage takes part in the
     * match.
     */
    public final EntityDeletionOrUpdateAdapter __deletionAdapterOfXMMessage;

    /**
     * One converter shared by every bind and every row read. It turns the enum-typed fields into
     * the integers kept in the table and back again. A mismatch between the two directions would
     * make stored rows read back as different enum values.
     */
    public final RoomTypeConverters __roomTypeConverters = new RoomTypeConverters();

    /**
     * Shared UPDATE of read_status for rows of one message type whose content matches a
     * transfer-order pattern; updateReadStatus is its only user.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateReadStatus;

    /**
     * Shared UPDATE of send_status keyed by msg_id, borrowed by updateSendStatus.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateSendStatus;

    /**
     * Shared UPDATE of content keyed by msg_id, borrowed by updateContent.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateContent;

    /**
     * Shared unconditional DELETE of the whole table, borrowed by deleteAll.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Shared DELETE keyed by msg_id, borrowed by deleteByMsgId.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByMsgId;

    /**
     * Shared DELETE of one conversation, keyed by target_id and target_type, borrowed by
     * deleteByTarget.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByTarget;

    /**
     * Shared UPDATE that rewrites message_type and content of one msg_id together, borrowed by
     * updateContentByType.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateTypeAndContent;

    /**
     * Shared DELETE of a conversation's rows up to a send_time, borrowed by deleteBefore.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteBefore;

    /**
     * Stores the database and builds every reusable statement up front. Each statement only
     * supplies its SQL through createQuery, and Room compiles that text when the statement is
     * first acquired, so constructing the DAO runs no SQL.
     */
    public MessageDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // The bind method below must fill placeholders 1 to 21 in exactly the column order of the
        // INSERT text. Adding or moving a column means changing the column list and the bind
        // indexes together.
        this.__insertionAdapterOfXMMessage = new EntityInsertionAdapter<XMMessage>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, saving a message whose key already exists overwrites the old
                // row. The old row is removed and the new one written, rather than the call
                // failing.
                return "INSERT OR REPLACE INTO `Message`(`L_ID`,`msg_id`,`target_id`,`target_name`,`target_head_url`,`send_user_id`,`send_user_name`,`send_user_head_url`,`receive_id`,`os_type_send`,`os_type_receive`,`target_type`,`message_type`,`dest_type`,`content`,`send_time`,`receive_time`,`read_status`,`send_status`,`download_status`,`local_exp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, XMMessage value) {
                // A null id is written as SQL NULL rather than skipped. Every one of the 21
                // placeholders must be bound on each run of the reused statement, or it would keep
                // the value from the previous element.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                // Text fields all follow one rule: null becomes bindNull, anything else
                // bindString. An empty string stays an empty string and is not turned into NULL.
                if (value.getMsgId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMsgId());
                }
                if (value.getTargetId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTargetId());
                }
                if (value.getTargetName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTargetName());
                }
                if (value.getTargetHeadUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTargetHeadUrl());
                }
                if (value.getSendId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getSendId());
                }
                if (value.getSendName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getSendName());
                }
                if (value.getSendHeadUrl() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSendHeadUrl());
                }
                if (value.getReceiveId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getReceiveId());
                }
                final Integer _tmp;
                // Enum-typed fields pass through the shared converter first. When it yields null
                // the column gets NULL; otherwise it gets the integer returned, stored with
                // bindLong.
                _tmp = __roomTypeConverters.osTypeToInt(value.getSendOsType());
                if (_tmp == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, _tmp);
                }
                final Integer _tmp_1;
                // The receiving OS type uses the same converter as the sending one, one column
                // further on at position 11.
                _tmp_1 = __roomTypeConverters.osTypeToInt(value.getReceiveOsType());
                if (_tmp_1 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, _tmp_1);
                }
                final Integer _tmp_2;
                // target_type is stored as the converter's integer. deleteByTarget and the page
                // queries later compare it against the same conversion of their argument, so both
                // sides must use this converter.
                _tmp_2 = __roomTypeConverters.msgTargetTypeToInt(value.getTargetType());
                if (_tmp_2 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, _tmp_2);
                }
                final Integer _tmp_3;
                // message_type holds the integer form of the enum. Several queries below compare
                // this column with fixed integer literals, so those literals must match what this
                // converter produces.
                _tmp_3 = __roomTypeConverters.messageTypeToInt(value.getMessageType());
                if (_tmp_3 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, _tmp_3);
                }
                final Integer _tmp_4;
                // The destination type goes to position 14, between message_type and content.
                _tmp_4 = __roomTypeConverters.msgDestTypeToInt(value.getDestType());
                if (_tmp_4 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, _tmp_4);
                }
                // The body field is stored in the column named content. The LIKE searches in this
                // class look in this column.
                if (value.getBody() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getBody());
                }
                // send_time is bound with no null branch, so the getter's value is always written
                // as a plain number.
                stmt.bindLong(16, value.getSendTime());
                // receive_time keeps its null as NULL. The page queries filter and sort on this
                // column, and a NULL there fails every comparison in their WHERE clauses.
                if (value.getReceiveTime() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, value.getReceiveTime());
                }
                final Integer _tmp_5;
                // Read status goes to position 18. The updates that filter with read_status<>
                // compare against the converter's integer for their argument.
                _tmp_5 = __roomTypeConverters.messageReadTypeToInt(value.getReadStatus());
                if (_tmp_5 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, _tmp_5);
                }
                final Integer _tmp_6;
                // Send status at position 19 is the column updateSendStatus later rewrites by
                // msg_id.
                _tmp_6 = __roomTypeConverters.messageSendTypeToInt(value.getSendStatus());
                if (_tmp_6 == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindLong(19, _tmp_6);
                }
                final Integer _tmp_7;
                // Download status is the last converter-backed column, at position 20.
                _tmp_7 = __roomTypeConverters.messageDownloadTypeToInt(value.getDownloadStatus());
                if (_tmp_7 == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindLong(20, _tmp_7);
                }
                // local_exp fills placeholder 21, the last one. The updates by local_exp match on
                // exactly the string stored here, with no pattern matching.
                if (value.getLocalExp() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getLocalExp());
                }
            }
        };
        // The deletion adapter binds only the id. delete therefore matches by L_ID alone, and a
        // message whose other fields differ from the stored row still removes it.
        this.__deletionAdapterOfXMMessage = new EntityDeletionOrUpdateAdapter<XMMessage>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Message` WHERE `L_ID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, XMMessage value) {
                // With a null id the WHERE becomes L_ID = NULL, which SQL never treats as true.
                // Such a message deletes nothing and adds 0 to the count.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
            }
        };
        // Placeholders in order: the new read status, the message type, then the value joined into
        // the LIKE pattern.
        this.__preparedStmtOfUpdateReadStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The pattern is the literal '%transferOrderNo%' joined with the bound value and
                // '%'. For the value A1 it becomes %transferOrderNo%A1%, which matches content
                // that contains the text transferOrderNo and, somewhere after it, A1. With ESCAPE
                // '/', a slash in the value makes the next % or _ literal.
                final String _query = "UPDATE Message SET read_status =? WHERE message_type = ? AND content LIKE '%transferOrderNo%'||?||'%' ESCAPE '/'";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateSendStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Changes the send status of every row whose msg_id equals the argument.
                // Placeholder 1 is the new status and 2 is the id.
                final String _query = "UPDATE Message SET  send_status =? WHERE msg_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateContent = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder 1 is the new content and 2 the msg_id. A null content stores NULL.
                final String _query = "UPDATE Message SET content =? WHERE msg_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // There is no WHERE clause: running this empties the whole table.
                final String _query = "delete from Message";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByMsgId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row carrying this msg_id, so duplicates would all go.
                final String _query = "DELETE FROM Message WHERE msg_id=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByTarget = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Both columns must match. A conversation with the same target_id but another
                // target_type is left untouched.
                final String _query = "DELETE FROM Message WHERE target_id=? AND target_type = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateTypeAndContent = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Rewrites message_type and content in one statement. Both columns of a row
                // therefore change together in a single step.
                final String _query = "UPDATE Message SET message_type=?,content=? WHERE msg_id=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteBefore = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The send_time bound is inclusive: a row sent exactly at the given time is
                // removed along with all earlier ones of that conversation.
                final String _query = "DELETE FROM Message WHERE send_time<=? AND target_id=? AND target_type=?";
                return _query;
            }
        };
    }

    /**
     * Inserts each element in list order through the shared INSERT OR REPLACE statement. If two
     * elements share a key, the later one replaces the earlier within the same call. An empty list
     * writes nothing but still opens and commits an empty transaction.
     */
    @Override
    public void insertAll(List<? extends XMMessage> xMMessageS) {
        __db.beginTransaction();
        try {
            // The adapter binds and runs the statement once per element, reusing one compiled
            // statement for the whole list.
            __insertionAdapterOfXMMessage.insert(xMMessageS);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns how many rows were actually removed. This can be less than the list size when some
     * messages have no id or are no longer stored.
     */
    @Override
    public int deleteList(List<XMMessage> xMMessages) {
        // The counter starts at 0, so an empty list returns 0.
        int _total = 0;
        __db.beginTransaction();
        try {
            // handleMultiple runs the delete once per element and returns the summed affected-row
            // counts. For three messages of which one is already gone, the result is 2.
            _total +=__deletionAdapterOfXMMessage.handleMultiple(xMMessages);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the number of rows the table held, as reported by executeUpdateDelete for the
     * unconditional DELETE.
     */
    @Override
    public int deleteAll() {
        // The statement is acquired before the transaction begins and released in the finally
        // block after the transaction ends. It therefore goes back to its owner even when the
        // delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Releasing lets the next call reuse this compiled statement. One never released stays
            // marked as in use, and later callers get a freshly compiled copy instead.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Sets read_status on every row of the given message type whose content matches the
     * transfer-order pattern. Nothing is returned, so callers cannot tell how many rows changed. A
     * null transferOrderNo makes the concatenated pattern NULL, and LIKE NULL matches no row.
     */
    @Override
    public void updateReadStatus(String transferOrderNo, MessageReadTypeEnum readStatus,
                                 MessageTypeEnum messageType) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReadStatus.acquire();
        __db.beginTransaction();
        try {
            // Placeholders are numbered in the order they appear in the SQL text. Position 1 is
            // the new status in SET, 2 the message type, and 3 the value joined into the LIKE
            // pattern.
            int _argIndex = 1;
            final Integer _tmp;
            // If the converter yields null for the status, the column is set to NULL for every
            // matching row.
            _tmp = __roomTypeConverters.messageReadTypeToInt(readStatus);
            if (_tmp == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _tmp);
            }
            _argIndex = 2;
            final Integer _tmp_1;
            // A null message type binds NULL, and message_type = NULL is never true, so the update
            // then touches no row.
            _tmp_1 = __roomTypeConverters.messageTypeToInt(messageType);
            if (_tmp_1 == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _tmp_1);
            }
            _argIndex = 3;
            // The order number is bound as text and becomes the middle part of the LIKE pattern.
            // Characters % and _ inside it act as wildcards unless preceded by a slash.
            if (transferOrderNo == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, transferOrderNo);
            }
            // The affected-row count is discarded; only a thrown exception signals failure.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateReadStatus.release(_stmt);
        }
    }

    /**
     * Replaces the content of every row with the given msg_id. A null msgId binds NULL, which
     * msg_id = NULL never matches, so no row changes; a null content stores NULL.
     */
    @Override
    public void updateContent(String msgId, String content) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContent.acquire();
        __db.beginTransaction();
        try {
            // content is bound first because its placeholder comes first in the UPDATE text,
            // before the WHERE.
            int _argIndex = 1;
            if (content == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, content);
            }
            _argIndex = 2;
            if (msgId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, msgId);
            }
            // If no row has this msg_id, the update runs without error and nothing changes.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateContent.release(_stmt);
        }
    }

    /**
     * Builds a Single that, on each subscription, reads at most limit messages of one
     * conversation. Results are newest first by receive_time, then by L_ID. Rows whose
     * receive_time is NULL sort after all others in this descending order, because SQLite ranks
     * NULL lowest.
     */
    @Override
    public Single<List<XMMessage>> getLatestByTarget(String targetId, MsgTargetTypeEnum targetType,
                                                          int limit) {
        // LIMIT 0, ? means offset 0 and at most the bound count of rows. A limit of 0 gives an
        // empty list, and SQLite treats a negative limit as no upper bound. L_ID DESC breaks ties
        // between messages received at the same instant.
        final String _sql = "SELECT * FROM Message WHERE target_id =? AND target_type = ? ORDER BY receive_time DESC, L_ID DESC  LIMIT 0, ?";
        // The second argument, 3, is the placeholder count. acquire hands back a pooled query
        // object sized for that many arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // A null targetId binds NULL, so target_id = NULL matches nothing and the Single emits an
        // empty list.
        if (targetId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, targetId);
        }
        _argIndex = 2;
        final Integer _tmp;
        // The target type is converted now, at call time, not when the Single is subscribed.
        _tmp = __roomTypeConverters.msgTargetTypeToInt(targetType);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        _argIndex = 3;
        // limit is a primitive int, so it is bound directly with no null branch.
        _statement.bindLong(_argIndex, limit);
        // The arguments are already captured in _statement. Every subscription reuses this same
        // bound query, so later changes to the caller's variables have no effect.
        return Single.fromCallable(new Callable<List<XMMessage>>() {
            @Override
            public List<XMMessage> call() throws Exception {
                // The query runs on whatever thread subscribes. The cursor is closed in the
                // finally block whether mapping succeeds or throws.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column positions are looked up once, before the loop. getColumnIndexOrThrow
                    // throws if the table lacks any of these names, before a single row is read.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("L_ID");
                    final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
                    final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("target_id");
                    final int _cursorIndexOfTargetName = _cursor.getColumnIndexOrThrow("target_name");
                    final int _cursorIndexOfTargetHeadUrl = _cursor.getColumnIndexOrThrow("target_head_url");
                    final int _cursorIndexOfSendId = _cursor.getColumnIndexOrThrow("send_user_id");
                    final int _cursorIndexOfSendName = _cursor.getColumnIndexOrThrow("send_user_name");
                    final int _cursorIndexOfSendHeadUrl = _cursor.getColumnIndexOrThrow("send_user_head_url");
                    final int _cursorIndexOfReceiveId = _cursor.getColumnIndexOrThrow("receive_id");
                    final int _cursorIndexOfSendOsType = _cursor.getColumnIndexOrThrow("os_type_send");
                    final int _cursorIndexOfReceiveOsType = _cursor.getColumnIndexOrThrow("os_type_receive");
                    final int _cursorIndexOfTargetType = _cursor.getColumnIndexOrThrow("target_type");
                    final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
                    final int _cursorIndexOfDestType = _cursor.getColumnIndexOrThrow("dest_type");
                    final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("content");
                    final int _cursorIndexOfSendTime = _cursor.getColumnIndexOrThrow("send_time");
                    final int _cursorIndexOfReceiveTime = _cursor.getColumnIndexOrThrow("receive_time");
                    final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("read_status");
                    final int _cursorIndexOfSendStatus = _cursor.getColumnIndexOrThrow("send_status");
                    final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
                    final int _cursorIndexOfLocalExp = _cursor.getColumnIndexOrThrow("local_exp");
                    // The list is pre-sized with the cursor's row count, so it does not grow while
                    // being filled.
                    final List<XMMessage> _result = new ArrayList<XMMessage>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final XMMessage _item;
                        _item = new XMMessage();
                        final Long _tmpId;
                        // isNull is checked before every numeric read. Cursor.getLong and getInt
                        // return 0 for a NULL column, which would turn a missing value into a real
                        // zero.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                        }
                        _item.setId(_tmpId);
                        final String _tmpMsgId;
                        // getString already returns null for a NULL column, so text columns need
                        // no separate check.
                        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
                        _item.setMsgId(_tmpMsgId);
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
                        final String _tmpReceiveId;
                        _tmpReceiveId = _cursor.getString(_cursorIndexOfReceiveId);
                        _item.setReceiveId(_tmpReceiveId);
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfSendOsType)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfSendOsType);
                        }
                        // The converter receives null for a NULL column and the stored integer
                        // otherwise. It alone decides which enum value the field gets.
                        _item.setSendOsType(__roomTypeConverters.intToOsType(_tmp));
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfReceiveOsType)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfReceiveOsType);
                        }
                        _item.setReceiveOsType(__roomTypeConverters.intToOsType(_tmp_1));
                        final MsgTargetTypeEnum _tmpTargetType;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfTargetType)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfTargetType);
                        }
                        // The target type read back here came from the same converter that bound
                        // it on insert, so a round trip yields the original value.
                        _tmpTargetType = __roomTypeConverters.intToMsgTargetType(_tmp_2);
                        _item.setTargetType(_tmpTargetType);
                        final MessageTypeEnum _tmpMessageType;
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfMessageType)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfMessageType);
                        }
                        _tmpMessageType = __roomTypeConverters.intToMessageType(_tmp_3);
                        _item.setMessageType(_tmpMessageType);
                        final Integer _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfDestType)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getInt(_cursorIndexOfDestType);
                        }
                        _item.setDestType(__roomTypeConverters.intToMsgDestType(_tmp_4));
                        final String _tmpBody;
                        // The content column fills the body field, the reverse of the insert
                        // mapping.
                        _tmpBody = _cursor.getString(_cursorIndexOfBody);
                        _item.setBody(_tmpBody);
                        final long _tmpSendTime;
                        // send_time is read with getLong and no isNull check, so a NULL stored
                        // there comes back as 0.
                        _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                        _item.setSendTime(_tmpSendTime);
                        final Long _tmpReceiveTime;
                        // receive_time keeps NULL as a null Long, preserving the difference
                        // between "not received" and time 0.
                        if (_cursor.isNull(_cursorIndexOfReceiveTime)) {
                            _tmpReceiveTime = null;
                        } else {
                            _tmpReceiveTime = _cursor.getLong(_cursorIndexOfReceiveTime);
                        }
                        _item.setReceiveTime(_tmpReceiveTime);
                        final MessageReadTypeEnum _tmpReadStatus;
                        final Integer _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfReadStatus)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getInt(_cursorIndexOfReadStatus);
                        }
                        _tmpReadStatus = __roomTypeConverters.intToMessageReadType(_tmp_5);
                        _item.setReadStatus(_tmpReadStatus);
                        final MessageSendTypeEnum _tmpSendStatus;
                        final Integer _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfSendStatus)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getInt(_cursorIndexOfSendStatus);
                        }
                        _tmpSendStatus = __roomTypeConverters.intToMessageSendType(_tmp_6);
                        _item.setSendStatus(_tmpSendStatus);
                        final Integer _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getInt(_cursorIndexOfDownloadStatus);
                        }
                        _item.setDownloadStatus(__roomTypeConverters.intToMessageDownloadType(_tmp_7));
                        final String _tmpLocalExp;
                        _tmpLocalExp = _cursor.getString(_cursorIndexOfLocalExp);
                        _item.setLocalExp(_tmpLocalExp);
                        // Rows are added in cursor order, which here is the query's descending
                        // receive_time, L_ID order.
                        _result.add(_item);
                    }
                    // An empty result gives an empty list, never null.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled query goes back to the pool only when the garbage collector finalizes
            // this callable. Every subscription needs the same bound statement, so it cannot be
            // released after the first query.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Reads every row of the table on the calling thread. There is no ORDER BY, so row order is
     * whatever SQLite returns.
     */
    @Override
    public List<XMMessage> getAll() {
        final String _sql = "SELECT * FROM Message";
        // Zero placeholders: this query takes no arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The cursor is opened straight away. Closing it and releasing the pooled query both
        // happen in the finally block below.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Positions are resolved by column name, so the mapping does not depend on the column
            // order the SELECT * returns.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("L_ID");
            final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
            final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("target_id");
            final int _cursorIndexOfTargetName = _cursor.getColumnIndexOrThrow("target_name");
            final int _cursorIndexOfTargetHeadUrl = _cursor.getColumnIndexOrThrow("target_head_url");
            final int _cursorIndexOfSendId = _cursor.getColumnIndexOrThrow("send_user_id");
            final int _cursorIndexOfSendName = _cursor.getColumnIndexOrThrow("send_user_name");
            final int _cursorIndexOfSendHeadUrl = _cursor.getColumnIndexOrThrow("send_user_head_url");
            final int _cursorIndexOfReceiveId = _cursor.getColumnIndexOrThrow("receive_id");
            final int _cursorIndexOfSendOsType = _cursor.getColumnIndexOrThrow("os_type_send");
            final int _cursorIndexOfReceiveOsType = _cursor.getColumnIndexOrThrow("os_type_receive");
            final int _cursorIndexOfTargetType = _cursor.getColumnIndexOrThrow("target_type");
            final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
            final int _cursorIndexOfDestType = _cursor.getColumnIndexOrThrow("dest_type");
            final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfSendTime = _cursor.getColumnIndexOrThrow("send_time");
            final int _cursorIndexOfReceiveTime = _cursor.getColumnIndexOrThrow("receive_time");
            final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("read_status");
            final int _cursorIndexOfSendStatus = _cursor.getColumnIndexOrThrow("send_status");
            final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
            final int _cursorIndexOfLocalExp = _cursor.getColumnIndexOrThrow("local_exp");
            // Pre-sizing to the row count avoids regrowing the list for large tables.
            final List<XMMessage> _result = new ArrayList<XMMessage>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final XMMessage _item;
                _item = new XMMessage();
                final Long _tmpId;
                // Checking isNull keeps a NULL L_ID as a null id instead of 0.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final String _tmpMsgId;
                // Text columns are copied as is, including nulls.
                _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
                _item.setMsgId(_tmpMsgId);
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
                final String _tmpReceiveId;
                _tmpReceiveId = _cursor.getString(_cursorIndexOfReceiveId);
                _item.setReceiveId(_tmpReceiveId);
                final Integer _tmp;
                // The sending OS type stays null when the column is NULL, because the converter is
                // handed null rather than 0.
                if (_cursor.isNull(_cursorIndexOfSendOsType)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfSendOsType);
                }
                _item.setSendOsType(__roomTypeConverters.intToOsType(_tmp));
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfReceiveOsType)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfReceiveOsType);
                }
                _item.setReceiveOsType(__roomTypeConverters.intToOsType(_tmp_1));
                final MsgTargetTypeEnum _tmpTargetType;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfTargetType)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfTargetType);
                }
                _tmpTargetType = __roomTypeConverters.intToMsgTargetType(_tmp_2);
                _item.setTargetType(_tmpTargetType);
                final MessageTypeEnum _tmpMessageType;
                final Integer _tmp_3;
                // The message type is rebuilt from its stored integer by the same converter the
                // inserts use.
                if (_cursor.isNull(_cursorIndexOfMessageType)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getInt(_cursorIndexOfMessageType);
                }
                _tmpMessageType = __roomTypeConverters.intToMessageType(_tmp_3);
                _item.setMessageType(_tmpMessageType);
                final Integer _tmp_4;
                if (_cursor.isNull(_cursorIndexOfDestType)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getInt(_cursorIndexOfDestType);
                }
                _item.setDestType(__roomTypeConverters.intToMsgDestType(_tmp_4));
                final String _tmpBody;
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
                _item.setBody(_tmpBody);
                final long _tmpSendTime;
                // A NULL send_time reads back as 0 here, since no isNull check guards getLong.
                _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                _item.setSendTime(_tmpSendTime);
                final Long _tmpReceiveTime;
                // A NULL receive_time reads back as null, unlike send_time.
                if (_cursor.isNull(_cursorIndexOfReceiveTime)) {
                    _tmpReceiveTime = null;
                } else {
                    _tmpReceiveTime = _cursor.getLong(_cursorIndexOfReceiveTime);
                }
                _item.setReceiveTime(_tmpReceiveTime);
                final MessageReadTypeEnum _tmpReadStatus;
                final Integer _tmp_5;
                // The read status goes through the converter with null preserved, just as when it
                // was written.
                if (_cursor.isNull(_cursorIndexOfReadStatus)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfReadStatus);
                }
                _tmpReadStatus = __roomTypeConverters.intToMessageReadType(_tmp_5);
                _item.setReadStatus(_tmpReadStatus);
                final MessageSendTypeEnum _tmpSendStatus;
                final Integer _tmp_6;
                if (_cursor.isNull(_cursorIndexOfSendStatus)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getInt(_cursorIndexOfSendStatus);
                }
                _tmpSendStatus = __roomTypeConverters.intToMessageSendType(_tmp_6);
                _item.setSendStatus(_tmpSendStatus);
                final Integer _tmp_7;
                if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = _cursor.getInt(_cursorIndexOfDownloadStatus);
                }
                _item.setDownloadStatus(__roomTypeConverters.intToMessageDownloadType(_tmp_7));
                final String _tmpLocalExp;
                _tmpLocalExp = _cursor.getString(_cursorIndexOfLocalExp);
                _item.setLocalExp(_tmpLocalExp);
                _result.add(_item);
            }
            // Returns an empty list, not null, when the table is empty.
            return _result;
        } finally {
            _cursor.close();
            // Both the cursor and the pooled query are released here, because the result is fully
            // built before the method returns.
            _statement.release();
        }
    }

    /**
     * Returns LiveData whose value is the full table. It is recomputed on the database's query
     * executor each time the InvalidationTracker reports a change to Message.
     */
    @Override
    public LiveData<List<XMMessage>> getAllLive() {
        final String _sql = "SELECT * FROM Message";
        // The pooled query is bound once, here, and reused by every recompute.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // ComputableLiveData runs compute on the executor passed here, not on the caller's thread.
        return new ComputableLiveData<List<XMMessage>>(__db.getQueryExecutor()) {
            // The observer is kept in a field so it stays reachable as long as this object does.
            // The tracker holds it only weakly, so dropping this reference would let it be
            // collected and stop updates.
            public InvalidationTracker.Observer _observer;

            @Override
            public List<XMMessage> compute() {
                // Registration happens lazily, on the first compute, and only once, guarded by
                // this null check.
                if (_observer == null) {
                    // The observer is created for the table name Message, so writes to other
                    // tables do not trigger a recompute.
                    _observer = new InvalidationTracker.Observer("Message") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // invalidate marks the current value stale and schedules another
                            // compute. The set of changed tables is not inspected.
                            invalidate();
                        }
                    };
                    // Added as a weak observer, so the tracker does not keep this LiveData alive
                    // after its users let it go.
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // Each recompute runs the same bound query from scratch and builds a new list.
                // Observers therefore receive a fresh list object on every change.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("L_ID");
                    final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
                    final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("target_id");
                    final int _cursorIndexOfTargetName = _cursor.getColumnIndexOrThrow("target_name");
                    final int _cursorIndexOfTargetHeadUrl = _cursor.getColumnIndexOrThrow("target_head_url");
                    final int _cursorIndexOfSendId = _cursor.getColumnIndexOrThrow("send_user_id");
                    final int _cursorIndexOfSendName = _cursor.getColumnIndexOrThrow("send_user_name");
                    final int _cursorIndexOfSendHeadUrl = _cursor.getColumnIndexOrThrow("send_user_head_url");
                    final int _cursorIndexOfReceiveId = _cursor.getColumnIndexOrThrow("receive_id");
                    final int _cursorIndexOfSendOsType = _cursor.getColumnIndexOrThrow("os_type_send");
                    final int _cursorIndexOfReceiveOsType = _cursor.getColumnIndexOrThrow("os_type_receive");
                    final int _cursorIndexOfTargetType = _cursor.getColumnIndexOrThrow("target_type");
                    final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
                    final int _cursorIndexOfDestType = _cursor.getColumnIndexOrThrow("dest_type");
                    final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("content");
                    final int _cursorIndexOfSendTime = _cursor.getColumnIndexOrThrow("send_time");
                    final int _cursorIndexOfReceiveTime = _cursor.getColumnIndexOrThrow("receive_time");
                    final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("read_status");
                    final int _cursorIndexOfSendStatus = _cursor.getColumnIndexOrThrow("send_status");
                    final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
                    final int _cursorIndexOfLocalExp = _cursor.getColumnIndexOrThrow("local_exp");
                    // The list is sized to the current row count for this recompute only.
                    final List<XMMessage> _result = new ArrayList<XMMessage>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final XMMessage _item;
                        _item = new XMMessage();
                        final Long _tmpId;
                        // The id stays null when L_ID is NULL, instead of becoming 0.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                        }
                        _item.setId(_tmpId);
                        final String _tmpMsgId;
                        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
                        _item.setMsgId(_tmpMsgId);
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
                        final String _tmpReceiveId;
                        _tmpReceiveId = _cursor.getString(_cursorIndexOfReceiveId);
                        _item.setReceiveId(_tmpReceiveId);
                        final Integer _tmp;
                        // A NULL OS type column reaches the converter as null.
                        if (_cursor.isNull(_cursorIndexOfSendOsType)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfSendOsType);
                        }
                        _item.setSendOsType(__roomTypeConverters.intToOsType(_tmp));
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfReceiveOsType)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfReceiveOsType);
                        }
                        _item.setReceiveOsType(__roomTypeConverters.intToOsType(_tmp_1));
                        final MsgTargetTypeEnum _tmpTargetType;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfTargetType)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfTargetType);
                        }
                        _tmpTargetType = __roomTypeConverters.intToMsgTargetType(_tmp_2);
                        _item.setTargetType(_tmpTargetType);
                        final MessageTypeEnum _tmpMessageType;
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfMessageType)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfMessageType);
                        }
                        _tmpMessageType = __roomTypeConverters.intToMessageType(_tmp_3);
                        _item.setMessageType(_tmpMessageType);
                        final Integer _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfDestType)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getInt(_cursorIndexOfDestType);
                        }
                        _item.setDestType(__roomTypeConverters.intToMsgDestType(_tmp_4));
                        final String _tmpBody;
                        _tmpBody = _cursor.getString(_cursorIndexOfBody);
                        _item.setBody(_tmpBody);
                        final long _tmpSendTime;
                        // send_time has no null guard, so NULL reads as 0.
                        _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                        _item.setSendTime(_tmpSendTime);
                        final Long _tmpReceiveTime;
                        if (_cursor.isNull(_cursorIndexOfReceiveTime)) {
                            _tmpReceiveTime = null;
                        } else {
                            _tmpReceiveTime = _cursor.getLong(_cursorIndexOfReceiveTime);
                        }
                        _item.setReceiveTime(_tmpReceiveTime);
                        final MessageReadTypeEnum _tmpReadStatus;
                        final Integer _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfReadStatus)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getInt(_cursorIndexOfReadStatus);
                        }
                        _tmpReadStatus = __roomTypeConverters.intToMessageReadType(_tmp_5);
                        _item.setReadStatus(_tmpReadStatus);
                        final MessageSendTypeEnum _tmpSendStatus;
                        final Integer _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfSendStatus)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getInt(_cursorIndexOfSendStatus);
                        }
                        _tmpSendStatus = __roomTypeConverters.intToMessageSendType(_tmp_6);
                        _item.setSendStatus(_tmpSendStatus);
                        final Integer _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getInt(_cursorIndexOfDownloadStatus);
                        }
                        _item.setDownloadStatus(__roomTypeConverters.intToMessageDownloadType(_tmp_7));
                        final String _tmpLocalExp;
                        _tmpLocalExp = _cursor.getString(_cursorIndexOfLocalExp);
                        _item.setLocalExp(_tmpLocalExp);
                        _result.add(_item);
                    }
                    // This list becomes the LiveData's new value, which may be empty.
                    return _result;
                } finally {
                    // Only the cursor is closed here. The pooled query must survive for later
                    // recomputes.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The pooled query is returned when this object is finalized, the point after
                // which no recompute can need it.
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Deletes all messages of one conversation, identified by both target_id and target_type, and
     * returns how many rows were removed. If either argument binds as NULL, its equality is never
     * true and 0 is returned.
     */
    @Override
    public int deleteByTarget(String targetId, MsgTargetTypeEnum targetType) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTarget.acquire();
        __db.beginTransaction();
        try {
            // targetId takes placeholder 1 and the converted type placeholder 2, in SQL text
            // order.
            int _argIndex = 1;
            if (targetId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, targetId);
            }
            _argIndex = 2;
            final Integer _tmp;
            // The type is converted with the same converter used on insert, so it compares equal
            // to the stored integer.
            _tmp = __roomTypeConverters.msgTargetTypeToInt(targetType);
            if (_tmp == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _tmp);
            }
            // The count is taken before the commit, but it is returned only if the commit path
            // completes without throwing.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByTarget.release(_stmt);
        }
    }

    /**
     * Sets the send status of every row with the given msg_id. A null msgId matches nothing, and a
     * status the converter maps to null stores NULL.
     */
    @Override
    public void updateSendStatus(String msgId, MessageSendTypeEnum sendStatus) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSendStatus.acquire();
        __db.beginTransaction();
        try {
            // The status comes first, because send_status =? precedes the WHERE in the SQL text.
            int _argIndex = 1;
            final Integer _tmp;
            _tmp = __roomTypeConverters.messageSendTypeToInt(sendStatus);
            if (_tmp == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _tmp);
            }
            _argIndex = 2;
            if (msgId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, msgId);
            }
            // The number of rows changed is not reported to the caller.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction so the statement is free for the next call even when
            // execution throws.
            __preparedStmtOfUpdateSendStatus.release(_stmt);
        }
    }

    /**
     * Removes the rows with this msg_id and returns how many went. A null msgId binds NULL and
     * always returns 0.
     */
    @Override
    public int deleteByMsgId(String msgId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMsgId.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (msgId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                // The id is bound as text, matching how msg_id is written on insert.
                _stmt.bindString(_argIndex, msgId);
            }
            // A result of 0 means no row carried this msg_id.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByMsgId.release(_stmt);
        }
    }

    /**
     * Performs the same full-table read as getAll, deferred into a Single so the query runs on the
     * subscribing thread.
     */
    @Override
    public Single<List<XMMessage>> getAllAsync() {
        final String _sql = "SELECT * FROM Message";
        // No arguments are bound, so the pooled query is ready as soon as it is acquired.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Each subscription runs the query again and sees the table as it is at that moment.
        return Single.fromCallable(new Callable<List<XMMessage>>() {
            @Override
            public List<XMMessage> call() throws Exception {
                // The cursor belongs to this one call and is closed in the finally block below.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column positions are resolved by name once per subscription.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("L_ID");
                    final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
                    final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("target_id");
                    final int _cursorIndexOfTargetName = _cursor.getColumnIndexOrThrow("target_name");
                    final int _cursorIndexOfTargetHeadUrl = _cursor.getColumnIndexOrThrow("target_head_url");
                    final int _cursorIndexOfSendId = _cursor.getColumnIndexOrThrow("send_user_id");
                    final int _cursorIndexOfSendName = _cursor.getColumnIndexOrThrow("send_user_name");
                    final int _cursorIndexOfSendHeadUrl = _cursor.getColumnIndexOrThrow("send_user_head_url");
                    final int _cursorIndexOfReceiveId = _cursor.getColumnIndexOrThrow("receive_id");
                    final int _cursorIndexOfSendOsType = _cursor.getColumnIndexOrThrow("os_type_send");
                    final int _cursorIndexOfReceiveOsType = _cursor.getColumnIndexOrThrow("os_type_receive");
                    final int _cursorIndexOfTargetType = _cursor.getColumnIndexOrThrow("target_type");
                    final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
                    final int _cursorIndexOfDestType = _cursor.getColumnIndexOrThrow("dest_type");
                    final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("content");
                    final int _cursorIndexOfSendTime = _cursor.getColumnIndexOrThrow("send_time");
                    final int _cursorIndexOfReceiveTime = _cursor.getColumnIndexOrThrow("receive_time");
                    final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("read_status");
                    final int _cursorIndexOfSendStatus = _cursor.getColumnIndexOrThrow("send_status");
                    final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
                    final int _cursorIndexOfLocalExp = _cursor.getColumnIndexOrThrow("local_exp");
                    // The list is pre-sized to the number of rows this subscription found.
                    final List<XMMessage> _result = new ArrayList<XMMessage>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final XMMessage _item;
                        _item = new XMMessage();
                        final Long _tmpId;
                        // A NULL L_ID is kept as null rather than 0.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                        }
                        _item.setId(_tmpId);
                        final String _tmpMsgId;
                        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
                        _item.setMsgId(_tmpMsgId);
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
                        final String _tmpReceiveId;
                        _tmpReceiveId = _cursor.getString(_cursorIndexOfReceiveId);
                        _item.setReceiveId(_tmpReceiveId);
                        final Integer _tmp;
                        // The OS type column reaches the converter as null when it is NULL.
                        if (_cursor.isNull(_cursorIndexOfSendOsType)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfSendOsType);
                        }
                        _item.setSendOsType(__roomTypeConverters.intToOsType(_tmp));
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfReceiveOsType)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfReceiveOsType);
                        }
                        _item.setReceiveOsType(__roomTypeConverters.intToOsType(_tmp_1));
                        final MsgTargetTypeEnum _tmpTargetType;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfTargetType)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfTargetType);
                        }
                        _tmpTargetType = __roomTypeConverters.intToMsgTargetType(_tmp_2);
                        _item.setTargetType(_tmpTargetType);
                        final MessageTypeEnum _tmpMessageType;
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfMessageType)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfMessageType);
                        }
                        _tmpMessageType = __roomTypeConverters.intToMessageType(_tmp_3);
                        _item.setMessageType(_tmpMessageType);
                        final Integer _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfDestType)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getInt(_cursorIndexOfDestType);
                        }
                        _item.setDestType(__roomTypeConverters.intToMsgDestType(_tmp_4));
                        final String _tmpBody;
                        _tmpBody = _cursor.getString(_cursorIndexOfBody);
                        _item.setBody(_tmpBody);
                        final long _tmpSendTime;
                        // A NULL send_time would read back as 0 here.
                        _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                        _item.setSendTime(_tmpSendTime);
                        final Long _tmpReceiveTime;
                        if (_cursor.isNull(_cursorIndexOfReceiveTime)) {
                            _tmpReceiveTime = null;
                        } else {
                            _tmpReceiveTime = _cursor.getLong(_cursorIndexOfReceiveTime);
                        }
                        _item.setReceiveTime(_tmpReceiveTime);
                        final MessageReadTypeEnum _tmpReadStatus;
                        final Integer _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfReadStatus)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getInt(_cursorIndexOfReadStatus);
                        }
                        _tmpReadStatus = __roomTypeConverters.intToMessageReadType(_tmp_5);
                        _item.setReadStatus(_tmpReadStatus);
                        final MessageSendTypeEnum _tmpSendStatus;
                        final Integer _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfSendStatus)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getInt(_cursorIndexOfSendStatus);
                        }
                        _tmpSendStatus = __roomTypeConverters.intToMessageSendType(_tmp_6);
                        _item.setSendStatus(_tmpSendStatus);
                        final Integer _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getInt(_cursorIndexOfDownloadStatus);
                        }
                        _item.setDownloadStatus(__roomTypeConverters.intToMessageDownloadType(_tmp_7));
                        final String _tmpLocalExp;
                        _tmpLocalExp = _cursor.getString(_cursorIndexOfLocalExp);
                        _item.setLocalExp(_tmpLocalExp);
                        _result.add(_item);
                    }
                    // Emits an empty list when the table is empty.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The shared pooled query is released only at finalization, because any later
            // subscription still needs it.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Varargs variant of insertAll. Calling it with no arguments inserts nothing. The adapter
     * binds and runs once per element, in array order.
     */
    @Override
    public void insertMessages(XMMessage... xMMessages) {
        __db.beginTransaction();
        try {
            // A duplicate key among the arguments is resolved in favour of the later element,
            // because of OR REPLACE.
            __insertionAdapterOfXMMessage.insert(xMMessages);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the first row with the given msg_id, or null if there is none. The query has no
     * ORDER BY, so when several rows match, which one comes first is not fixed.
     */
    @Override
    public XMMessage getByMsgId(String msgId) {
        final String _sql = "SELECT * FROM Message WHERE  msg_id = ?";
        // One placeholder, bound just below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null msgId binds NULL, which matches nothing, so the method returns null.
        if (msgId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, msgId);
        }
        // The query runs on the calling thread; the cursor and pooled query are freed in the
        // finally block.
        final Cursor _cursor = __db.query(_statement);
        try {
            // All column indexes are resolved even though at most one row is read, so a missing
            // column throws here.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("L_ID");
            final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
            final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("target_id");
            final int _cursorIndexOfTargetName = _cursor.getColumnIndexOrThrow("target_name");
            final int _cursorIndexOfTargetHeadUrl = _cursor.getColumnIndexOrThrow("target_head_url");
            final int _cursorIndexOfSendId = _cursor.getColumnIndexOrThrow("send_user_id");
            final int _cursorIndexOfSendName = _cursor.getColumnIndexOrThrow("send_user_name");
            final int _cursorIndexOfSendHeadUrl = _cursor.getColumnIndexOrThrow("send_user_head_url");
            final int _cursorIndexOfReceiveId = _cursor.getColumnIndexOrThrow("receive_id");
            final int _cursorIndexOfSendOsType = _cursor.getColumnIndexOrThrow("os_type_send");
            final int _cursorIndexOfReceiveOsType = _cursor.getColumnIndexOrThrow("os_type_receive");
            final int _cursorIndexOfTargetType = _cursor.getColumnIndexOrThrow("target_type");
            final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
            final int _cursorIndexOfDestType = _cursor.getColumnIndexOrThrow("dest_type");
            final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfSendTime = _cursor.getColumnIndexOrThrow("send_time");
            final int _cursorIndexOfReceiveTime = _cursor.getColumnIndexOrThrow("receive_time");
            final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("read_status");
            final int _cursorIndexOfSendStatus = _cursor.getColumnIndexOrThrow("send_status");
            final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
            final int _cursorIndexOfLocalExp = _cursor.getColumnIndexOrThrow("local_exp");
            final XMMessage _result;
            // moveToFirst is false on an empty cursor, which takes the else branch and returns
            // null. Any rows after the first are ignored.
            if(_cursor.moveToFirst()) {
                _result = new XMMessage();
                final Long _tmpId;
                // A NULL L_ID becomes a null id, not 0.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                final String _tmpMsgId;
                _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
                _result.setMsgId(_tmpMsgId);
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
                final String _tmpReceiveId;
                _tmpReceiveId = _cursor.getString(_cursorIndexOfReceiveId);
                _result.setReceiveId(_tmpReceiveId);
                final Integer _tmp;
                // Numeric columns are checked with isNull before getInt, so a NULL reaches the
                // converter as null.
                if (_cursor.isNull(_cursorIndexOfSendOsType)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfSendOsType);
                }
                _result.setSendOsType(__roomTypeConverters.intToOsType(_tmp));
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfReceiveOsType)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfReceiveOsType);
                }
                _result.setReceiveOsType(__roomTypeConverters.intToOsType(_tmp_1));
                final MsgTargetTypeEnum _tmpTargetType;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfTargetType)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfTargetType);
                }
                _tmpTargetType = __roomTypeConverters.intToMsgTargetType(_tmp_2);
                _result.setTargetType(_tmpTargetType);
                final MessageTypeEnum _tmpMessageType;
                final Integer _tmp_3;
                if (_cursor.isNull(_cursorIndexOfMessageType)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getInt(_cursorIndexOfMessageType);
                }
                _tmpMessageType = __roomTypeConverters.intToMessageType(_tmp_3);
                _result.setMessageType(_tmpMessageType);
                final Integer _tmp_4;
                if (_cursor.isNull(_cursorIndexOfDestType)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getInt(_cursorIndexOfDestType);
                }
                _result.setDestType(__roomTypeConverters.intToMsgDestType(_tmp_4));
                final String _tmpBody;
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
                _result.setBody(_tmpBody);
                final long _tmpSendTime;
                // send_time is read with no null guard, so NULL becomes 0.
                _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                _result.setSendTime(_tmpSendTime);
                final Long _tmpReceiveTime;
                // receive_time stays null when the column is NULL.
                if (_cursor.isNull(_cursorIndexOfReceiveTime)) {
                    _tmpReceiveTime = null;
                } else {
                    _tmpReceiveTime = _cursor.getLong(_cursorIndexOfReceiveTime);
                }
                _result.setReceiveTime(_tmpReceiveTime);
                final MessageReadTypeEnum _tmpReadStatus;
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfReadStatus)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfReadStatus);
                }
                _tmpReadStatus = __roomTypeConverters.intToMessageReadType(_tmp_5);
                _result.setReadStatus(_tmpReadStatus);
                final MessageSendTypeEnum _tmpSendStatus;
                final Integer _tmp_6;
                if (_cursor.isNull(_cursorIndexOfSendStatus)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getInt(_cursorIndexOfSendStatus);
                }
                _tmpSendStatus = __roomTypeConverters.intToMessageSendType(_tmp_6);
                _result.setSendStatus(_tmpSendStatus);
                final Integer _tmp_7;
                if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = _cursor.getInt(_cursorIndexOfDownloadStatus);
                }
                _result.setDownloadStatus(__roomTypeConverters.intToMessageDownloadType(_tmp_7));
                final String _tmpLocalExp;
                _tmpLocalExp = _cursor.getString(_cursorIndexOfLocalExp);
                _result.setLocalExp(_tmpLocalExp);
            } else {
                // No matching row: the caller receives null, not an empty message.
                _result = null;
            }
            return _result;
        } finally {
            // The pooled query is released here, since the single result is already built.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Inserts one message and returns the rowid SQLite reports for it. With OR REPLACE this is the
     * id of the row just written, even when it replaced an older one with the same key.
     */
    @Override
    public long insertAndGetId(XMMessage xMMessage) {
        __db.beginTransaction();
        try {
            // insertAndReturnId runs the same INSERT OR REPLACE statement as the list inserts,
            // bound from this one message.
            long _result = __insertionAdapterOfXMMessage.insertAndReturnId(xMMessage);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Sets read_status to readStatus on rows whose message_type is in messageTypes and whose
     * local_exp is in localExps. Rows whose read_status already equals newReadStatus are skipped,
     * and so are rows whose read_status is NULL, because <> against NULL is never true. Both
     * collections must be non-null, since their sizes are read while the SQL is built.
     */
    @Override
    public void updateReadStatusByLocalExp(List<String> localExps, MessageReadTypeEnum readStatus,
                                           MessageTypeEnum[] messageTypes,
                                           MessageReadTypeEnum newReadStatus) {
        // The SQL is assembled on every call, because the number of IN placeholders follows the
        // input sizes.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE Message SET read_status =");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE message_type IN (");
        // The array length is read before anything is bound. A null array therefore fails here
        // with a NullPointerException.
        final int _inputSize = messageTypes.length;
        // appendPlaceholders writes n question marks separated by commas. For two types this gives
        // IN (?,?); for zero it writes nothing between the parentheses.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND local_exp IN (");
        // The local exp count is read the same way, so a null list also fails before any SQL runs.
        final int _inputSize_1 = localExps.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        _stringBuilder.append(") AND read_status<> ");
        _stringBuilder.append("?");
        _stringBuilder.append(" ");
        // Worked example: 2 types and 3 local exps give UPDATE Message SET read_status =? WHERE
        // message_type IN (?,?) AND local_exp IN (?,?,?) AND read_status<> ? , with 7 placeholders
        // in all.
        final String _sql = _stringBuilder.toString();
        // The statement is compiled for this call alone, not borrowed from a shared one, because
        // its text changes with every input size.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // Placeholder 1 is always the status assigned by SET.
        int _argIndex = 1;
        final Integer _tmp;
        _tmp = __roomTypeConverters.messageReadTypeToInt(readStatus);
        if (_tmp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        // Type placeholders fill positions 2 to 1 + length, with _argIndex advancing once per
        // element.
        for (MessageTypeEnum _item : messageTypes) {
            final Integer _tmp_1;
            _tmp_1 = __roomTypeConverters.messageTypeToInt(_item);
            if (_tmp_1 == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _tmp_1);
            }
            _argIndex ++;
        }
        // The start of the local exp block is recomputed from the type count rather than taken
        // from the loop counter. With 2 types, the local exps start at position 4.
        _argIndex = 2 + _inputSize;
        for (String _item_1 : localExps) {
            // A null local exp binds NULL, which IN never matches, so that entry selects no rows.
            if (_item_1 == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item_1);
            }
            _argIndex ++;
        }
        // The trailing read_status<> placeholder is the last one. With 2 types and 3 local exps it
        // lands at 2 + 2 + 3 = 7.
        _argIndex = 2 + _inputSize + _inputSize_1;
        final Integer _tmp_2;
        _tmp_2 = __roomTypeConverters.messageReadTypeToInt(newReadStatus);
        if (_tmp_2 == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, _tmp_2);
        }
        // Only the execution sits inside the transaction; building and binding the statement
        // happen before it begins.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Sets one read status on every row whose msg_id is in the list. Null entries bind NULL, which
     * IN never matches, so they change nothing; a null list fails on size() before any SQL runs.
     */
    @Override
    public void updateReadStatusByMsgIds(List<String> msgIds, MessageReadTypeEnum readStatus) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE Message SET read_status =");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE msg_id in (");
        // The number of IN placeholders equals the number of ids passed in.
        final int _inputSize = msgIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        // Worked example: three ids give UPDATE Message SET read_status =? WHERE msg_id in
        // (?,?,?), with four placeholders.
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        final Integer _tmp;
        _tmp = __roomTypeConverters.messageReadTypeToInt(readStatus);
        if (_tmp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, _tmp);
        }
        // Ids fill positions 2 onward, in list order; the order does not affect which rows match.
        _argIndex = 2;
        for (String _item : msgIds) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // The update runs inside its own transaction, after all arguments are bound.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Sets read_status to readStatus on rows whose type is in messageTypes and whose read_status
     * differs from newReadStatus. Rows must also match the rpktNo pattern in content. A null
     * rpktNo makes the pattern NULL, so nothing is updated.
     */
    @Override
    public void updateReadStatusByRpktNo(String rpktNo, MessageReadTypeEnum readStatus,
                                         MessageTypeEnum[] messageTypes,
                                         MessageReadTypeEnum newReadStatus) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE Message SET read_status =");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE message_type IN (");
        // A null array fails here, when its length is read, before any SQL is compiled.
        final int _inputSize = messageTypes.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND read_status<> ");
        _stringBuilder.append("?");
        // The pattern is '%rpktNo%' joined with the bound value and '%'. For the value R7 it
        // becomes %rpktNo%R7%, matching content that contains the text rpktNo with R7 somewhere
        // after it.
        _stringBuilder.append(" AND content LIKE '%rpktNo%'||");
        _stringBuilder.append("?");
        // ESCAPE '/' lets a slash in the bound value turn a following % or _ into a literal
        // character.
        _stringBuilder.append("||'%' ESCAPE '/'");
        // Worked example with 2 types: UPDATE Message SET read_status =? WHERE message_type IN
        // (?,?) AND read_status<> ? AND content LIKE '%rpktNo%'||?||'%' ESCAPE '/', with five
        // placeholders.
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // Position 1 is the status written by SET.
        int _argIndex = 1;
        final Integer _tmp;
        _tmp = __roomTypeConverters.messageReadTypeToInt(readStatus);
        if (_tmp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        // Each type is converted separately; one that maps to null binds NULL and matches no row.
        for (MessageTypeEnum _item : messageTypes) {
            final Integer _tmp_1;
            _tmp_1 = __roomTypeConverters.messageTypeToInt(_item);
            if (_tmp_1 == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _tmp_1);
            }
            _argIndex ++;
        }
        // With 2 types, newReadStatus goes to position 4, following the order of read_status<> in
        // the SQL text.
        _argIndex = 2 + _inputSize;
        final Integer _tmp_2;
        _tmp_2 = __roomTypeConverters.messageReadTypeToInt(newReadStatus);
        if (_tmp_2 == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, _tmp_2);
        }
        // The rpktNo value is last. With 2 types it lands at 2 + 2 + 1 = 5.
        _argIndex = 2 + _inputSize + 1;
        if (rpktNo == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, rpktNo);
        }
        // The compiled statement runs once, within a transaction of its own.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the first row of the given type whose content matches the transfer-order pattern, or
     * null if none does. The query has no ORDER BY, so when several rows match, which comes first
     * is not fixed.
     */
    @Override
    public XMMessage getByTransferOrderNo(String transferOrderNo, MessageTypeEnum messageType) {
        // Uses the same pattern as updateReadStatus: for the value A1 it is %transferOrderNo%A1%,
        // matched against content.
        final String _sql = "SELECT * FROM Message WHERE message_type = ? AND content LIKE '%transferOrderNo%'||?||'%' ESCAPE '/'";
        // Two placeholders: the message type, then the order number.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        final Integer _tmp;
        // A type the converter maps to null binds NULL and makes the query return null.
        _tmp = __roomTypeConverters.messageTypeToInt(messageType);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        // A null order number makes the concatenated pattern NULL, so no row matches and null is
        // returned.
        if (transferOrderNo == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, transferOrderNo);
        }
        // Runs on the calling thread. Cleanup of the cursor and the pooled query is in the finally
        // block.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("L_ID");
            final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
            final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("target_id");
            final int _cursorIndexOfTargetName = _cursor.getColumnIndexOrThrow("target_name");
            final int _cursorIndexOfTargetHeadUrl = _cursor.getColumnIndexOrThrow("target_head_url");
            final int _cursorIndexOfSendId = _cursor.getColumnIndexOrThrow("send_user_id");
            final int _cursorIndexOfSendName = _cursor.getColumnIndexOrThrow("send_user_name");
            final int _cursorIndexOfSendHeadUrl = _cursor.getColumnIndexOrThrow("send_user_head_url");
            final int _cursorIndexOfReceiveId = _cursor.getColumnIndexOrThrow("receive_id");
            final int _cursorIndexOfSendOsType = _cursor.getColumnIndexOrThrow("os_type_send");
            final int _cursorIndexOfReceiveOsType = _cursor.getColumnIndexOrThrow("os_type_receive");
            final int _cursorIndexOfTargetType = _cursor.getColumnIndexOrThrow("target_type");
            final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
            final int _cursorIndexOfDestType = _cursor.getColumnIndexOrThrow("dest_type");
            final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfSendTime = _cursor.getColumnIndexOrThrow("send_time");
            final int _cursorIndexOfReceiveTime = _cursor.getColumnIndexOrThrow("receive_time");
            final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("read_status");
            final int _cursorIndexOfSendStatus = _cursor.getColumnIndexOrThrow("send_status");
            final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
            final int _cursorIndexOfLocalExp = _cursor.getColumnIndexOrThrow("local_exp");
            final XMMessage _result;
            // Only the first matching row is mapped; the rest of the cursor is left unread.
            if(_cursor.moveToFirst()) {
                _result = new XMMessage();
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                final String _tmpMsgId;
                _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
                _result.setMsgId(_tmpMsgId);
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
                final String _tmpReceiveId;
                _tmpReceiveId = _cursor.getString(_cursorIndexOfReceiveId);
                _result.setReceiveId(_tmpReceiveId);
                // The row temporaries start at _tmp_1 because _tmp already holds the bound message
                // type; the mapping is the same as in the other reads.
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfSendOsType)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfSendOsType);
                }
                _result.setSendOsType(__roomTypeConverters.intToOsType(_tmp_1));
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfReceiveOsType)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfReceiveOsType);
                }
                _result.setReceiveOsType(__roomTypeConverters.intToOsType(_tmp_2));
                final MsgTargetTypeEnum _tmpTargetType;
                final Integer _tmp_3;
                if (_cursor.isNull(_cursorIndexOfTargetType)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getInt(_cursorIndexOfTargetType);
                }
                _tmpTargetType = __roomTypeConverters.intToMsgTargetType(_tmp_3);
                _result.setTargetType(_tmpTargetType);
                final MessageTypeEnum _tmpMessageType;
                final Integer _tmp_4;
                if (_cursor.isNull(_cursorIndexOfMessageType)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getInt(_cursorIndexOfMessageType);
                }
                _tmpMessageType = __roomTypeConverters.intToMessageType(_tmp_4);
                _result.setMessageType(_tmpMessageType);
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfDestType)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfDestType);
                }
                _result.setDestType(__roomTypeConverters.intToMsgDestType(_tmp_5));
                final String _tmpBody;
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
                _result.setBody(_tmpBody);
                final long _tmpSendTime;
                // send_time has no null guard, so NULL reads as 0.
                _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                _result.setSendTime(_tmpSendTime);
                final Long _tmpReceiveTime;
                if (_cursor.isNull(_cursorIndexOfReceiveTime)) {
                    _tmpReceiveTime = null;
                } else {
                    _tmpReceiveTime = _cursor.getLong(_cursorIndexOfReceiveTime);
                }
                _result.setReceiveTime(_tmpReceiveTime);
                final MessageReadTypeEnum _tmpReadStatus;
                final Integer _tmp_6;
                if (_cursor.isNull(_cursorIndexOfReadStatus)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getInt(_cursorIndexOfReadStatus);
                }
                _tmpReadStatus = __roomTypeConverters.intToMessageReadType(_tmp_6);
                _result.setReadStatus(_tmpReadStatus);
                final MessageSendTypeEnum _tmpSendStatus;
                final Integer _tmp_7;
                if (_cursor.isNull(_cursorIndexOfSendStatus)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = _cursor.getInt(_cursorIndexOfSendStatus);
                }
                _tmpSendStatus = __roomTypeConverters.intToMessageSendType(_tmp_7);
                _result.setSendStatus(_tmpSendStatus);
                final Integer _tmp_8;
                if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
                    _tmp_8 = null;
                } else {
                    _tmp_8 = _cursor.getInt(_cursorIndexOfDownloadStatus);
                }
                _result.setDownloadStatus(__roomTypeConverters.intToMessageDownloadType(_tmp_8));
                final String _tmpLocalExp;
                _tmpLocalExp = _cursor.getString(_cursorIndexOfLocalExp);
                _result.setLocalExp(_tmpLocalExp);
            } else {
                // No match: null is returned, not an empty object.
                _result = null;
            }
            return _result;
        } finally {
            // Both resources are freed before the method returns, as the single result is already
            // built.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Builds a Single for one older page of a conversation, limited to one sender and three fixed
     * message types. Ordering is newest first by receive_time, then by L_ID.
     */
    @Override
    public Single<List<XMMessage>> getPageBeforeBySender(String targetId,
                                                              MsgTargetTypeEnum targetType, long lastId,
                                                              long beforeTime, int limit,
                                                              String senderId) {
        // The codes 101001, 102001 and 102005 are written into the SQL as literals, so only rows
        // of those message_type values qualify. L_ID < lastId is strict and receive_time <=
        // beforeTime is inclusive, which together set the page edge.
        final String _sql = "SELECT * FROM Message WHERE target_id =? AND send_user_id=? AND target_type = ? AND L_ID<? AND receive_time <= ? AND (message_type=101001 OR message_type=102001 OR message_type=102005) ORDER BY receive_time DESC, L_ID DESC  LIMIT 0, ?";
        // Six placeholders, bound in the order they appear in the SQL: targetId, senderId,
        // targetType, lastId, beforeTime, limit. senderId is last in the signature but second in
        // the query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        int _argIndex = 1;
        if (targetId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, targetId);
        }
        _argIndex = 2;
        // A null senderId binds NULL, so send_user_id = NULL matches nothing and the page is
        // empty.
        if (senderId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, senderId);
        }
        _argIndex = 3;
        final Integer _tmp;
        // The target type is converted once, now, and kept with the bound statement.
        _tmp = __roomTypeConverters.msgTargetTypeToInt(targetType);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        _argIndex = 4;
        // Worked example: lastId 100, beforeTime 5000 and limit 20 return up to 20 rows, each with
        // L_ID at most 99 and receive_time at most 5000.
        _statement.bindLong(_argIndex, lastId);
        _argIndex = 5;
        // A row with NULL receive_time fails receive_time <= ? and never appears in this page.
        _statement.bindLong(_argIndex, beforeTime);
        _argIndex = 6;
        // The limit is bound last, matching the LIMIT 0, ? at the end of the SQL.
        _statement.bindLong(_argIndex, limit);
        // Nothing runs until subscription. Each subscription re-runs the same bound query.
        return Single.fromCallable(new Callable<List<XMMessage>>() {
            @Override
            public List<XMMessage> call() throws Exception {
                // The cursor is opened on the subscribing thread and closed in the finally block.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("L_ID");
                    final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
                    final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("target_id");
                    final int _cursorIndexOfTargetName = _cursor.getColumnIndexOrThrow("target_name");
                    final int _cursorIndexOfTargetHeadUrl = _cursor.getColumnIndexOrThrow("target_head_url");
                    final int _cursorIndexOfSendId = _cursor.getColumnIndexOrThrow("send_user_id");
                    final int _cursorIndexOfSendName = _cursor.getColumnIndexOrThrow("send_user_name");
                    final int _cursorIndexOfSendHeadUrl = _cursor.getColumnIndexOrThrow("send_user_head_url");
                    final int _cursorIndexOfReceiveId = _cursor.getColumnIndexOrThrow("receive_id");
                    final int _cursorIndexOfSendOsType = _cursor.getColumnIndexOrThrow("os_type_send");
                    final int _cursorIndexOfReceiveOsType = _cursor.getColumnIndexOrThrow("os_type_receive");
                    final int _cursorIndexOfTargetType = _cursor.getColumnIndexOrThrow("target_type");
                    final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
                    final int _cursorIndexOfDestType = _cursor.getColumnIndexOrThrow("dest_type");
                    final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("content");
                    final int _cursorIndexOfSendTime = _cursor.getColumnIndexOrThrow("send_time");
                    final int _cursorIndexOfReceiveTime = _cursor.getColumnIndexOrThrow("receive_time");
                    final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("read_status");
                    final int _cursorIndexOfSendStatus = _cursor.getColumnIndexOrThrow("send_status");
                    final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
                    final int _cursorIndexOfLocalExp = _cursor.getColumnIndexOrThrow("local_exp");
                    // The list is sized to this page's row count, at most limit.
                    final List<XMMessage> _result = new ArrayList<XMMessage>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final XMMessage _item;
                        _item = new XMMessage();
                        final Long _tmpId;
                        // A NULL L_ID is kept as null rather than 0.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                        }
                        _item.setId(_tmpId);
                        final String _tmpMsgId;
                        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
                        _item.setMsgId(_tmpMsgId);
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
                        final String _tmpReceiveId;
                        _tmpReceiveId = _cursor.getString(_cursorIndexOfReceiveId);
                        _item.setReceiveId(_tmpReceiveId);
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfSendOsType)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfSendOsType);
                        }
                        _item.setSendOsType(__roomTypeConverters.intToOsType(_tmp));
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfReceiveOsType)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfReceiveOsType);
                        }
                        _item.setReceiveOsType(__roomTypeConverters.intToOsType(_tmp_1));
                        final MsgTargetTypeEnum _tmpTargetType;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfTargetType)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfTargetType);
                        }
                        _tmpTargetType = __roomTypeConverters.intToMsgTargetType(_tmp_2);
                        _item.setTargetType(_tmpTargetType);
                        final MessageTypeEnum _tmpMessageType;
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfMessageType)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfMessageType);
                        }
                        _tmpMessageType = __roomTypeConverters.intToMessageType(_tmp_3);
                        _item.setMessageType(_tmpMessageType);
                        final Integer _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfDestType)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getInt(_cursorIndexOfDestType);
                        }
                        _item.setDestType(__roomTypeConverters.intToMsgDestType(_tmp_4));
                        final String _tmpBody;
                        _tmpBody = _cursor.getString(_cursorIndexOfBody);
                        _item.setBody(_tmpBody);
                        final long _tmpSendTime;
                        // send_time reads as 0 when NULL, since it has no isNull guard.
                        _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                        _item.setSendTime(_tmpSendTime);
                        final Long _tmpReceiveTime;
                        if (_cursor.isNull(_cursorIndexOfReceiveTime)) {
                            _tmpReceiveTime = null;
                        } else {
                            _tmpReceiveTime = _cursor.getLong(_cursorIndexOfReceiveTime);
                        }
                        _item.setReceiveTime(_tmpReceiveTime);
                        final MessageReadTypeEnum _tmpReadStatus;
                        final Integer _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfReadStatus)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getInt(_cursorIndexOfReadStatus);
                        }
                        _tmpReadStatus = __roomTypeConverters.intToMessageReadType(_tmp_5);
                        _item.setReadStatus(_tmpReadStatus);
                        final MessageSendTypeEnum _tmpSendStatus;
                        final Integer _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfSendStatus)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getInt(_cursorIndexOfSendStatus);
                        }
                        _tmpSendStatus = __roomTypeConverters.intToMessageSendType(_tmp_6);
                        _item.setSendStatus(_tmpSendStatus);
                        final Integer _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getInt(_cursorIndexOfDownloadStatus);
                        }
                        _item.setDownloadStatus(__roomTypeConverters.intToMessageDownloadType(_tmp_7));
                        final String _tmpLocalExp;
                        _tmpLocalExp = _cursor.getString(_cursorIndexOfLocalExp);
                        _item.setLocalExp(_tmpLocalExp);
                        // Rows keep the query's newest-first order.
                        _result.add(_item);
                    }
                    // A page with no rows emits an empty list.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled query is freed only once the garbage collector finalizes this callable.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Builds a Single for one older page of a conversation, with every sender and message type. It
     * is the same paging rule as getPageBeforeBySender without those two filters.
     */
    @Override
    public Single<List<XMMessage>> getPageBeforeByTarget(String targetId,
                                                              MsgTargetTypeEnum targetType, long lastId,
                                                              long beforeTime, int limit) {
        // Strict L_ID < ? and inclusive receive_time <= ? mark the page edge. Results are newest
        // first, with at most the bound limit.
        final String _sql = "SELECT * FROM Message WHERE target_id =? AND target_type = ? AND L_ID<? AND receive_time <= ? ORDER BY receive_time DESC, L_ID DESC  LIMIT 0, ?";
        // Five placeholders: targetId, targetType, lastId, beforeTime, limit.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        // A null targetId binds NULL and yields an empty page.
        if (targetId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, targetId);
        }
        _argIndex = 2;
        final Integer _tmp;
        _tmp = __roomTypeConverters.msgTargetTypeToInt(targetType);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        _argIndex = 3;
        // Worked example: lastId 40 and beforeTime 9000 admit only rows with L_ID at most 39 and
        // receive_time at most 9000.
        _statement.bindLong(_argIndex, lastId);
        _argIndex = 4;
        _statement.bindLong(_argIndex, beforeTime);
        _argIndex = 5;
        // A limit of 0 gives an empty list, and a negative one removes the upper bound.
        _statement.bindLong(_argIndex, limit);
        // The bound query is captured and reused by every subscription.
        return Single.fromCallable(new Callable<List<XMMessage>>() {
            @Override
            public List<XMMessage> call() throws Exception {
                // Runs on the subscribing thread, with the cursor closed in the finally block.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("L_ID");
                    final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
                    final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("target_id");
                    final int _cursorIndexOfTargetName = _cursor.getColumnIndexOrThrow("target_name");
                    final int _cursorIndexOfTargetHeadUrl = _cursor.getColumnIndexOrThrow("target_head_url");
                    final int _cursorIndexOfSendId = _cursor.getColumnIndexOrThrow("send_user_id");
                    final int _cursorIndexOfSendName = _cursor.getColumnIndexOrThrow("send_user_name");
                    final int _cursorIndexOfSendHeadUrl = _cursor.getColumnIndexOrThrow("send_user_head_url");
                    final int _cursorIndexOfReceiveId = _cursor.getColumnIndexOrThrow("receive_id");
                    final int _cursorIndexOfSendOsType = _cursor.getColumnIndexOrThrow("os_type_send");
                    final int _cursorIndexOfReceiveOsType = _cursor.getColumnIndexOrThrow("os_type_receive");
                    final int _cursorIndexOfTargetType = _cursor.getColumnIndexOrThrow("target_type");
                    final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
                    final int _cursorIndexOfDestType = _cursor.getColumnIndexOrThrow("dest_type");
                    final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("content");
                    final int _cursorIndexOfSendTime = _cursor.getColumnIndexOrThrow("send_time");
                    final int _cursorIndexOfReceiveTime = _cursor.getColumnIndexOrThrow("receive_time");
                    final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("read_status");
                    final int _cursorIndexOfSendStatus = _cursor.getColumnIndexOrThrow("send_status");
                    final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
                    final int _cursorIndexOfLocalExp = _cursor.getColumnIndexOrThrow("local_exp");
                    // Sized to the rows actually found for this page.
                    final List<XMMessage> _result = new ArrayList<XMMessage>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final XMMessage _item;
                        _item = new XMMessage();
                        final Long _tmpId;
                        // The isNull guard keeps a NULL id from turning into 0.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                        }
                        _item.setId(_tmpId);
                        final String _tmpMsgId;
                        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
                        _item.setMsgId(_tmpMsgId);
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
                        final String _tmpReceiveId;
                        _tmpReceiveId = _cursor.getString(_cursorIndexOfReceiveId);
                        _item.setReceiveId(_tmpReceiveId);
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfSendOsType)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfSendOsType);
                        }
                        _item.setSendOsType(__roomTypeConverters.intToOsType(_tmp));
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfReceiveOsType)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfReceiveOsType);
                        }
                        _item.setReceiveOsType(__roomTypeConverters.intToOsType(_tmp_1));
                        final MsgTargetTypeEnum _tmpTargetType;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfTargetType)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfTargetType);
                        }
                        _tmpTargetType = __roomTypeConverters.intToMsgTargetType(_tmp_2);
                        _item.setTargetType(_tmpTargetType);
                        final MessageTypeEnum _tmpMessageType;
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfMessageType)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfMessageType);
                        }
                        _tmpMessageType = __roomTypeConverters.intToMessageType(_tmp_3);
                        _item.setMessageType(_tmpMessageType);
                        final Integer _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfDestType)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getInt(_cursorIndexOfDestType);
                        }
                        _item.setDestType(__roomTypeConverters.intToMsgDestType(_tmp_4));
                        final String _tmpBody;
                        _tmpBody = _cursor.getString(_cursorIndexOfBody);
                        _item.setBody(_tmpBody);
                        final long _tmpSendTime;
                        // A NULL send_time becomes 0 here.
                        _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                        _item.setSendTime(_tmpSendTime);
                        final Long _tmpReceiveTime;
                        // A NULL receive_time stays null, though such rows never pass this query's
                        // filter anyway.
                        if (_cursor.isNull(_cursorIndexOfReceiveTime)) {
                            _tmpReceiveTime = null;
                        } else {
                            _tmpReceiveTime = _cursor.getLong(_cursorIndexOfReceiveTime);
                        }
                        _item.setReceiveTime(_tmpReceiveTime);
                        final MessageReadTypeEnum _tmpReadStatus;
                        final Integer _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfReadStatus)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getInt(_cursorIndexOfReadStatus);
                        }
                        _tmpReadStatus = __roomTypeConverters.intToMessageReadType(_tmp_5);
                        _item.setReadStatus(_tmpReadStatus);
                        final MessageSendTypeEnum _tmpSendStatus;
                        final Integer _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfSendStatus)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getInt(_cursorIndexOfSendStatus);
                        }
                        _tmpSendStatus = __roomTypeConverters.intToMessageSendType(_tmp_6);
                        _item.setSendStatus(_tmpSendStatus);
                        final Integer _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getInt(_cursorIndexOfDownloadStatus);
                        }
                        _item.setDownloadStatus(__roomTypeConverters.intToMessageDownloadType(_tmp_7));
                        final String _tmpLocalExp;
                        _tmpLocalExp = _cursor.getString(_cursorIndexOfLocalExp);
                        _item.setLocalExp(_tmpLocalExp);
                        _result.add(_item);
                    }
                    // Empty pages are emitted as empty lists.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled query is released at finalization, not after each subscription.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Builds a Single for the newest messages of one sender in a conversation, limited to the same
     * three message types as getPageBeforeBySender. There are no L_ID or time bounds, so it
     * returns the first page from the top.
     */
    @Override
    public Single<List<XMMessage>> getLatestBySender(String targetId, MsgTargetTypeEnum targetType,
                                                          int limit, String senderId) {
        // The literal codes 101001, 102001 and 102005 restrict the message types. Ordering and
        // LIMIT 0, ? work as in the other page queries.
        final String _sql = "SELECT * FROM Message WHERE target_id =? AND send_user_id=? AND target_type = ? AND (message_type=101001 OR message_type=102001 OR message_type=102005) ORDER BY receive_time DESC, L_ID DESC  LIMIT 0, ?";
        // Four placeholders: targetId, senderId, targetType, limit.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (targetId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, targetId);
        }
        _argIndex = 2;
        // senderId is bound second, following the SQL text rather than the parameter order.
        if (senderId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, senderId);
        }
        _argIndex = 3;
        final Integer _tmp;
        // A target type the converter maps to null binds NULL, so no row matches.
        _tmp = __roomTypeConverters.msgTargetTypeToInt(targetType);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        _argIndex = 4;
        // The limit is bound last, as the LIMIT placeholder.
        _statement.bindLong(_argIndex, limit);
        // The query does not run yet; each subscription executes the same bound statement.
        return Single.fromCallable(new Callable<List<XMMessage>>() {
            @Override
            public List<XMMessage> call() throws Exception {
                // The cursor is opened on the subscribing thread and always closed in finally.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("L_ID");
                    final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
                    final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("target_id");
                    final int _cursorIndexOfTargetName = _cursor.getColumnIndexOrThrow("target_name");
                    final int _cursorIndexOfTargetHeadUrl = _cursor.getColumnIndexOrThrow("target_head_url");
                    final int _cursorIndexOfSendId = _cursor.getColumnIndexOrThrow("send_user_id");
                    final int _cursorIndexOfSendName = _cursor.getColumnIndexOrThrow("send_user_name");
                    final int _cursorIndexOfSendHeadUrl = _cursor.getColumnIndexOrThrow("send_user_head_url");
                    final int _cursorIndexOfReceiveId = _cursor.getColumnIndexOrThrow("receive_id");
                    final int _cursorIndexOfSendOsType = _cursor.getColumnIndexOrThrow("os_type_send");
                    final int _cursorIndexOfReceiveOsType = _cursor.getColumnIndexOrThrow("os_type_receive");
                    final int _cursorIndexOfTargetType = _cursor.getColumnIndexOrThrow("target_type");
                    final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
                    final int _cursorIndexOfDestType = _cursor.getColumnIndexOrThrow("dest_type");
                    final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("content");
                    final int _cursorIndexOfSendTime = _cursor.getColumnIndexOrThrow("send_time");
                    final int _cursorIndexOfReceiveTime = _cursor.getColumnIndexOrThrow("receive_time");
                    final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("read_status");
                    final int _cursorIndexOfSendStatus = _cursor.getColumnIndexOrThrow("send_status");
                    final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
                    final int _cursorIndexOfLocalExp = _cursor.getColumnIndexOrThrow("local_exp");
                    // Capacity comes from the row count, at most limit.
                    final List<XMMessage> _result = new ArrayList<XMMessage>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final XMMessage _item;
                        _item = new XMMessage();
                        final Long _tmpId;
                        // A NULL L_ID becomes a null id.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                        }
                        _item.setId(_tmpId);
                        final String _tmpMsgId;
                        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
                        _item.setMsgId(_tmpMsgId);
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
                        final String _tmpReceiveId;
                        _tmpReceiveId = _cursor.getString(_cursorIndexOfReceiveId);
                        _item.setReceiveId(_tmpReceiveId);
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfSendOsType)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfSendOsType);
                        }
                        _item.setSendOsType(__roomTypeConverters.intToOsType(_tmp));
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfReceiveOsType)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfReceiveOsType);
                        }
                        _item.setReceiveOsType(__roomTypeConverters.intToOsType(_tmp_1));
                        final MsgTargetTypeEnum _tmpTargetType;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfTargetType)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfTargetType);
                        }
                        _tmpTargetType = __roomTypeConverters.intToMsgTargetType(_tmp_2);
                        _item.setTargetType(_tmpTargetType);
                        final MessageTypeEnum _tmpMessageType;
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfMessageType)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfMessageType);
                        }
                        _tmpMessageType = __roomTypeConverters.intToMessageType(_tmp_3);
                        _item.setMessageType(_tmpMessageType);
                        final Integer _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfDestType)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getInt(_cursorIndexOfDestType);
                        }
                        _item.setDestType(__roomTypeConverters.intToMsgDestType(_tmp_4));
                        final String _tmpBody;
                        _tmpBody = _cursor.getString(_cursorIndexOfBody);
                        _item.setBody(_tmpBody);
                        final long _tmpSendTime;
                        // No null guard on send_time, so NULL reads as 0.
                        _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                        _item.setSendTime(_tmpSendTime);
                        final Long _tmpReceiveTime;
                        if (_cursor.isNull(_cursorIndexOfReceiveTime)) {
                            _tmpReceiveTime = null;
                        } else {
                            _tmpReceiveTime = _cursor.getLong(_cursorIndexOfReceiveTime);
                        }
                        _item.setReceiveTime(_tmpReceiveTime);
                        final MessageReadTypeEnum _tmpReadStatus;
                        final Integer _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfReadStatus)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getInt(_cursorIndexOfReadStatus);
                        }
                        _tmpReadStatus = __roomTypeConverters.intToMessageReadType(_tmp_5);
                        _item.setReadStatus(_tmpReadStatus);
                        final MessageSendTypeEnum _tmpSendStatus;
                        final Integer _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfSendStatus)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getInt(_cursorIndexOfSendStatus);
                        }
                        _tmpSendStatus = __roomTypeConverters.intToMessageSendType(_tmp_6);
                        _item.setSendStatus(_tmpSendStatus);
                        final Integer _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getInt(_cursorIndexOfDownloadStatus);
                        }
                        _item.setDownloadStatus(__roomTypeConverters.intToMessageDownloadType(_tmp_7));
                        final String _tmpLocalExp;
                        _tmpLocalExp = _cursor.getString(_cursorIndexOfLocalExp);
                        _item.setLocalExp(_tmpLocalExp);
                        _result.add(_item);
                    }
                    // An empty list is emitted when the sender has no qualifying messages.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled query is returned only when this callable is finalized.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Counts rows that have target_type 1 or 2, message_type 101001 and content matching the
     * msgString pattern. COUNT(msg_id) skips rows whose msg_id is NULL. A null msgString makes the
     * pattern NULL and gives 0.
     */
    @Override
    public int countByMsgString(String msgString) {
        // The pattern is '%msgString%' joined with the bound value and '%'. For the value hi it
        // becomes %msgString%hi%, matching content that contains the text msgString followed
        // somewhere by hi. SQLite's LIKE ignores ASCII letter case.
        final String _sql = "SELECT COUNT(msg_id) FROM Message WHERE (target_type=1 OR target_type=2) AND  message_type=101001 AND content LIKE '%msgString%'||? ||'%' ESCAPE '/'";
        // One placeholder, the search value.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (msgString == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, msgString);
        }
        // Runs on the calling thread, with cursor and pooled query freed in finally.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            // An aggregate query always returns one row, so the else branch is only a fallback
            // returning 0.
            if(_cursor.moveToFirst()) {
                // Column 0 is the only column, the COUNT value.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // Both resources are freed here, since the count is already read.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Builds a Single for one older page of a conversation, limited to message_type 101001 and
     * content matching the msgString pattern. The page edge and ordering are as in
     * getPageBeforeByTarget.
     */
    @Override
    public Single<List<XMMessage>> getPageBeforeByMsgString(String targetId,
                                                                 MsgTargetTypeEnum targetType, long lastId,
                                                                 long beforeTime, int limit,
                                                                 String msgString) {
        // Combines the paging bounds (L_ID < ?, receive_time <= ?) with the fixed type 101001 and
        // the LIKE pattern. For the value hi, the pattern is %msgString%hi%.
        final String _sql = "SELECT * FROM Message WHERE target_id =? AND target_type = ? AND L_ID<? AND receive_time <= ? AND message_type=101001 AND content LIKE '%msgString%'||?||'%' ESCAPE '/' ORDER BY receive_time DESC, L_ID DESC  LIMIT 0, ?";
        // Six placeholders: targetId, targetType, lastId, beforeTime, msgString, limit.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        int _argIndex = 1;
        if (targetId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, targetId);
        }
        _argIndex = 2;
        final Integer _tmp;
        _tmp = __roomTypeConverters.msgTargetTypeToInt(targetType);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        _argIndex = 3;
        // Worked example: lastId 100 and beforeTime 5000 keep only rows with L_ID at most 99 and
        // receive_time at most 5000.
        _statement.bindLong(_argIndex, lastId);
        _argIndex = 4;
        _statement.bindLong(_argIndex, beforeTime);
        // The search value comes fifth, matching the LIKE placeholder's position before the LIMIT.
        _argIndex = 5;
        // A null msgString makes the pattern NULL, so the page is empty.
        if (msgString == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, msgString);
        }
        _argIndex = 6;
        // The limit is bound last, to the LIMIT placeholder.
        _statement.bindLong(_argIndex, limit);
        // Nothing is queried until subscription; every subscription reuses the same bound
        // statement.
        return Single.fromCallable(new Callable<List<XMMessage>>() {
            @Override
            public List<XMMessage> call() throws Exception {
                // Runs on the subscribing thread, with the cursor closed in finally.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("L_ID");
                    final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
                    final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("target_id");
                    final int _cursorIndexOfTargetName = _cursor.getColumnIndexOrThrow("target_name");
                    final int _cursorIndexOfTargetHeadUrl = _cursor.getColumnIndexOrThrow("target_head_url");
                    final int _cursorIndexOfSendId = _cursor.getColumnIndexOrThrow("send_user_id");
                    final int _cursorIndexOfSendName = _cursor.getColumnIndexOrThrow("send_user_name");
                    final int _cursorIndexOfSendHeadUrl = _cursor.getColumnIndexOrThrow("send_user_head_url");
                    final int _cursorIndexOfReceiveId = _cursor.getColumnIndexOrThrow("receive_id");
                    final int _cursorIndexOfSendOsType = _cursor.getColumnIndexOrThrow("os_type_send");
                    final int _cursorIndexOfReceiveOsType = _cursor.getColumnIndexOrThrow("os_type_receive");
                    final int _cursorIndexOfTargetType = _cursor.getColumnIndexOrThrow("target_type");
                    final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
                    final int _cursorIndexOfDestType = _cursor.getColumnIndexOrThrow("dest_type");
                    final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("content");
                    final int _cursorIndexOfSendTime = _cursor.getColumnIndexOrThrow("send_time");
                    final int _cursorIndexOfReceiveTime = _cursor.getColumnIndexOrThrow("receive_time");
                    final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("read_status");
                    final int _cursorIndexOfSendStatus = _cursor.getColumnIndexOrThrow("send_status");
                    final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
                    final int _cursorIndexOfLocalExp = _cursor.getColumnIndexOrThrow("local_exp");
                    // Sized to the matches found, at most limit.
                    final List<XMMessage> _result = new ArrayList<XMMessage>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final XMMessage _item;
                        _item = new XMMessage();
                        final Long _tmpId;
                        // A NULL L_ID stays null.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                        }
                        _item.setId(_tmpId);
                        final String _tmpMsgId;
                        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
                        _item.setMsgId(_tmpMsgId);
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
                        final String _tmpReceiveId;
                        _tmpReceiveId = _cursor.getString(_cursorIndexOfReceiveId);
                        _item.setReceiveId(_tmpReceiveId);
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfSendOsType)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfSendOsType);
                        }
                        _item.setSendOsType(__roomTypeConverters.intToOsType(_tmp));
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfReceiveOsType)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfReceiveOsType);
                        }
                        _item.setReceiveOsType(__roomTypeConverters.intToOsType(_tmp_1));
                        final MsgTargetTypeEnum _tmpTargetType;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfTargetType)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfTargetType);
                        }
                        _tmpTargetType = __roomTypeConverters.intToMsgTargetType(_tmp_2);
                        _item.setTargetType(_tmpTargetType);
                        final MessageTypeEnum _tmpMessageType;
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfMessageType)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfMessageType);
                        }
                        _tmpMessageType = __roomTypeConverters.intToMessageType(_tmp_3);
                        _item.setMessageType(_tmpMessageType);
                        final Integer _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfDestType)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getInt(_cursorIndexOfDestType);
                        }
                        _item.setDestType(__roomTypeConverters.intToMsgDestType(_tmp_4));
                        final String _tmpBody;
                        _tmpBody = _cursor.getString(_cursorIndexOfBody);
                        _item.setBody(_tmpBody);
                        final long _tmpSendTime;
                        // A NULL send_time reads as 0 here.
                        _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                        _item.setSendTime(_tmpSendTime);
                        final Long _tmpReceiveTime;
                        if (_cursor.isNull(_cursorIndexOfReceiveTime)) {
                            _tmpReceiveTime = null;
                        } else {
                            _tmpReceiveTime = _cursor.getLong(_cursorIndexOfReceiveTime);
                        }
                        _item.setReceiveTime(_tmpReceiveTime);
                        final MessageReadTypeEnum _tmpReadStatus;
                        final Integer _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfReadStatus)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getInt(_cursorIndexOfReadStatus);
                        }
                        _tmpReadStatus = __roomTypeConverters.intToMessageReadType(_tmp_5);
                        _item.setReadStatus(_tmpReadStatus);
                        final MessageSendTypeEnum _tmpSendStatus;
                        final Integer _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfSendStatus)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getInt(_cursorIndexOfSendStatus);
                        }
                        _tmpSendStatus = __roomTypeConverters.intToMessageSendType(_tmp_6);
                        _item.setSendStatus(_tmpSendStatus);
                        final Integer _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getInt(_cursorIndexOfDownloadStatus);
                        }
                        _item.setDownloadStatus(__roomTypeConverters.intToMessageDownloadType(_tmp_7));
                        final String _tmpLocalExp;
                        _tmpLocalExp = _cursor.getString(_cursorIndexOfLocalExp);
                        _item.setLocalExp(_tmpLocalExp);
                        _result.add(_item);
                    }
                    // No match gives an empty list.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled query is released at finalization only.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns LiveData of every row that has target_type 1 or 2, message_type 101001 and content
     * matching the msgString pattern. It is recomputed on the query executor whenever Message
     * changes.
     */
    @Override
    public LiveData<List<XMMessage>> getLiveByMsgString(String msgString) {
        // The same pattern as countByMsgString: for the value hi it is %msgString%hi%, with no
        // ordering or limit.
        final String _sql = "SELECT * FROM Message WHERE (target_type=1 OR target_type=2) AND  message_type=101001 AND content LIKE '%msgString%'||? ||'%' ESCAPE '/'";
        // One placeholder, bound immediately and kept for all recomputes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null msgString binds NULL, so every recompute yields an empty list.
        if (msgString == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, msgString);
        }
        // compute runs on the database's query executor, not on the caller's thread.
        return new ComputableLiveData<List<XMMessage>>(__db.getQueryExecutor()) {
            // Held in a field so it stays strongly reachable while this object lives; the tracker
            // keeps only a weak reference.
            public InvalidationTracker.Observer _observer;

            @Override
            public List<XMMessage> compute() {
                // The observer is registered once, on the first compute.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("Message") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // Any change to Message marks the value stale and schedules a new
                            // compute, even when the changed rows cannot match the search.
                            invalidate();
                        }
                    };
                    // A weak observer, so the tracker does not keep this LiveData alive.
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // Every recompute re-runs the bound query and builds a new list.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("L_ID");
                    final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
                    final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("target_id");
                    final int _cursorIndexOfTargetName = _cursor.getColumnIndexOrThrow("target_name");
                    final int _cursorIndexOfTargetHeadUrl = _cursor.getColumnIndexOrThrow("target_head_url");
                    final int _cursorIndexOfSendId = _cursor.getColumnIndexOrThrow("send_user_id");
                    final int _cursorIndexOfSendName = _cursor.getColumnIndexOrThrow("send_user_name");
                    final int _cursorIndexOfSendHeadUrl = _cursor.getColumnIndexOrThrow("send_user_head_url");
                    final int _cursorIndexOfReceiveId = _cursor.getColumnIndexOrThrow("receive_id");
                    final int _cursorIndexOfSendOsType = _cursor.getColumnIndexOrThrow("os_type_send");
                    final int _cursorIndexOfReceiveOsType = _cursor.getColumnIndexOrThrow("os_type_receive");
                    final int _cursorIndexOfTargetType = _cursor.getColumnIndexOrThrow("target_type");
                    final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
                    final int _cursorIndexOfDestType = _cursor.getColumnIndexOrThrow("dest_type");
                    final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("content");
                    final int _cursorIndexOfSendTime = _cursor.getColumnIndexOrThrow("send_time");
                    final int _cursorIndexOfReceiveTime = _cursor.getColumnIndexOrThrow("receive_time");
                    final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("read_status");
                    final int _cursorIndexOfSendStatus = _cursor.getColumnIndexOrThrow("send_status");
                    final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
                    final int _cursorIndexOfLocalExp = _cursor.getColumnIndexOrThrow("local_exp");
                    // Sized to this recompute's matches.
                    final List<XMMessage> _result = new ArrayList<XMMessage>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final XMMessage _item;
                        _item = new XMMessage();
                        final Long _tmpId;
                        // A NULL id is kept as null, not 0.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                        }
                        _item.setId(_tmpId);
                        final String _tmpMsgId;
                        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
                        _item.setMsgId(_tmpMsgId);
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
                        final String _tmpReceiveId;
                        _tmpReceiveId = _cursor.getString(_cursorIndexOfReceiveId);
                        _item.setReceiveId(_tmpReceiveId);
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfSendOsType)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfSendOsType);
                        }
                        _item.setSendOsType(__roomTypeConverters.intToOsType(_tmp));
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfReceiveOsType)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfReceiveOsType);
                        }
                        _item.setReceiveOsType(__roomTypeConverters.intToOsType(_tmp_1));
                        final MsgTargetTypeEnum _tmpTargetType;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfTargetType)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfTargetType);
                        }
                        _tmpTargetType = __roomTypeConverters.intToMsgTargetType(_tmp_2);
                        _item.setTargetType(_tmpTargetType);
                        final MessageTypeEnum _tmpMessageType;
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfMessageType)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfMessageType);
                        }
                        _tmpMessageType = __roomTypeConverters.intToMessageType(_tmp_3);
                        _item.setMessageType(_tmpMessageType);
                        final Integer _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfDestType)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getInt(_cursorIndexOfDestType);
                        }
                        _item.setDestType(__roomTypeConverters.intToMsgDestType(_tmp_4));
                        final String _tmpBody;
                        _tmpBody = _cursor.getString(_cursorIndexOfBody);
                        _item.setBody(_tmpBody);
                        final long _tmpSendTime;
                        // send_time reads as 0 when NULL.
                        _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                        _item.setSendTime(_tmpSendTime);
                        final Long _tmpReceiveTime;
                        if (_cursor.isNull(_cursorIndexOfReceiveTime)) {
                            _tmpReceiveTime = null;
                        } else {
                            _tmpReceiveTime = _cursor.getLong(_cursorIndexOfReceiveTime);
                        }
                        _item.setReceiveTime(_tmpReceiveTime);
                        final MessageReadTypeEnum _tmpReadStatus;
                        final Integer _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfReadStatus)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getInt(_cursorIndexOfReadStatus);
                        }
                        _tmpReadStatus = __roomTypeConverters.intToMessageReadType(_tmp_5);
                        _item.setReadStatus(_tmpReadStatus);
                        final MessageSendTypeEnum _tmpSendStatus;
                        final Integer _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfSendStatus)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getInt(_cursorIndexOfSendStatus);
                        }
                        _tmpSendStatus = __roomTypeConverters.intToMessageSendType(_tmp_6);
                        _item.setSendStatus(_tmpSendStatus);
                        final Integer _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getInt(_cursorIndexOfDownloadStatus);
                        }
                        _item.setDownloadStatus(__roomTypeConverters.intToMessageDownloadType(_tmp_7));
                        final String _tmpLocalExp;
                        _tmpLocalExp = _cursor.getString(_cursorIndexOfLocalExp);
                        _item.setLocalExp(_tmpLocalExp);
                        _result.add(_item);
                    }
                    // This list becomes the LiveData's new value, and may be empty.
                    return _result;
                } finally {
                    // Only the cursor is closed; the pooled query is still needed for later
                    // recomputes.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The pooled query is released when this object is finalized and can no longer
                // recompute.
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Reads every row with the given message type on the calling thread, with no ordering.
     */
    @Override
    public List<XMMessage> getByMessageType(MessageTypeEnum messageType) {
        // One placeholder: the message type converted to its stored integer.
        final String _sql = "SELECT * FROM Message WHERE message_type=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final Integer _tmp;
        // A null type, or one the converter maps to null, binds NULL. message_type = NULL matches
        // no row, so the result is an empty list.
        _tmp = __roomTypeConverters.messageTypeToInt(messageType);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        // The cursor and pooled query are both freed in the finally block.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("L_ID");
            final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
            final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("target_id");
            final int _cursorIndexOfTargetName = _cursor.getColumnIndexOrThrow("target_name");
            final int _cursorIndexOfTargetHeadUrl = _cursor.getColumnIndexOrThrow("target_head_url");
            final int _cursorIndexOfSendId = _cursor.getColumnIndexOrThrow("send_user_id");
            final int _cursorIndexOfSendName = _cursor.getColumnIndexOrThrow("send_user_name");
            final int _cursorIndexOfSendHeadUrl = _cursor.getColumnIndexOrThrow("send_user_head_url");
            final int _cursorIndexOfReceiveId = _cursor.getColumnIndexOrThrow("receive_id");
            final int _cursorIndexOfSendOsType = _cursor.getColumnIndexOrThrow("os_type_send");
            final int _cursorIndexOfReceiveOsType = _cursor.getColumnIndexOrThrow("os_type_receive");
            final int _cursorIndexOfTargetType = _cursor.getColumnIndexOrThrow("target_type");
            final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
            final int _cursorIndexOfDestType = _cursor.getColumnIndexOrThrow("dest_type");
            final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfSendTime = _cursor.getColumnIndexOrThrow("send_time");
            final int _cursorIndexOfReceiveTime = _cursor.getColumnIndexOrThrow("receive_time");
            final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("read_status");
            final int _cursorIndexOfSendStatus = _cursor.getColumnIndexOrThrow("send_status");
            final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
            final int _cursorIndexOfLocalExp = _cursor.getColumnIndexOrThrow("local_exp");
            // Pre-sized to the number of matching rows.
            final List<XMMessage> _result = new ArrayList<XMMessage>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final XMMessage _item;
                _item = new XMMessage();
                final Long _tmpId;
                // A NULL L_ID stays null.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final String _tmpMsgId;
                _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
                _item.setMsgId(_tmpMsgId);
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
                final String _tmpReceiveId;
                _tmpReceiveId = _cursor.getString(_cursorIndexOfReceiveId);
                _item.setReceiveId(_tmpReceiveId);
                // _tmp already holds the bound argument, so the row temporaries start at _tmp_1.
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfSendOsType)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfSendOsType);
                }
                _item.setSendOsType(__roomTypeConverters.intToOsType(_tmp_1));
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfReceiveOsType)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfReceiveOsType);
                }
                _item.setReceiveOsType(__roomTypeConverters.intToOsType(_tmp_2));
                final MsgTargetTypeEnum _tmpTargetType;
                final Integer _tmp_3;
                if (_cursor.isNull(_cursorIndexOfTargetType)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getInt(_cursorIndexOfTargetType);
                }
                _tmpTargetType = __roomTypeConverters.intToMsgTargetType(_tmp_3);
                _item.setTargetType(_tmpTargetType);
                final MessageTypeEnum _tmpMessageType;
                final Integer _tmp_4;
                if (_cursor.isNull(_cursorIndexOfMessageType)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getInt(_cursorIndexOfMessageType);
                }
                _tmpMessageType = __roomTypeConverters.intToMessageType(_tmp_4);
                _item.setMessageType(_tmpMessageType);
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfDestType)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfDestType);
                }
                _item.setDestType(__roomTypeConverters.intToMsgDestType(_tmp_5));
                final String _tmpBody;
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
                _item.setBody(_tmpBody);
                final long _tmpSendTime;
                // send_time has no null guard, so NULL reads as 0.
                _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                _item.setSendTime(_tmpSendTime);
                final Long _tmpReceiveTime;
                if (_cursor.isNull(_cursorIndexOfReceiveTime)) {
                    _tmpReceiveTime = null;
                } else {
                    _tmpReceiveTime = _cursor.getLong(_cursorIndexOfReceiveTime);
                }
                _item.setReceiveTime(_tmpReceiveTime);
                final MessageReadTypeEnum _tmpReadStatus;
                final Integer _tmp_6;
                if (_cursor.isNull(_cursorIndexOfReadStatus)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getInt(_cursorIndexOfReadStatus);
                }
                _tmpReadStatus = __roomTypeConverters.intToMessageReadType(_tmp_6);
                _item.setReadStatus(_tmpReadStatus);
                final MessageSendTypeEnum _tmpSendStatus;
                final Integer _tmp_7;
                if (_cursor.isNull(_cursorIndexOfSendStatus)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = _cursor.getInt(_cursorIndexOfSendStatus);
                }
                _tmpSendStatus = __roomTypeConverters.intToMessageSendType(_tmp_7);
                _item.setSendStatus(_tmpSendStatus);
                final Integer _tmp_8;
                if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
                    _tmp_8 = null;
                } else {
                    _tmp_8 = _cursor.getInt(_cursorIndexOfDownloadStatus);
                }
                _item.setDownloadStatus(__roomTypeConverters.intToMessageDownloadType(_tmp_8));
                final String _tmpLocalExp;
                _tmpLocalExp = _cursor.getString(_cursorIndexOfLocalExp);
                _item.setLocalExp(_tmpLocalExp);
                _result.add(_item);
            }
            // An empty list is returned when no row has this type.
            return _result;
        } finally {
            // Released here, since the list is fully built.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Builds a Single for the newest messages of a conversation whose type is 101001 and whose
     * content matches the msgString pattern. It is the first page, with no L_ID or time bound.
     */
    @Override
    public Single<List<XMMessage>> getPageByTargetMsgString(String targetId,
                                                                 MsgTargetTypeEnum targetType, int limit,
                                                                 String msgString) {
        // For the value hi the pattern is %msgString%hi%. Results are newest first by receive_time
        // and then L_ID, with at most the bound limit.
        final String _sql = "SELECT * FROM Message WHERE target_id =? AND target_type = ? AND message_type=101001 AND content LIKE '%msgString%'||?||'%' ESCAPE '/' ORDER BY receive_time DESC, L_ID DESC  LIMIT 0, ?";
        // Four placeholders: targetId, targetType, msgString, limit.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        // A null targetId binds NULL, so the result is empty.
        if (targetId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, targetId);
        }
        _argIndex = 2;
        final Integer _tmp;
        _tmp = __roomTypeConverters.msgTargetTypeToInt(targetType);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        // The search value is third, ahead of the limit.
        _argIndex = 3;
        if (msgString == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, msgString);
        }
        _argIndex = 4;
        // A limit of 0 gives an empty list, and a negative one means no upper bound.
        _statement.bindLong(_argIndex, limit);
        // The bound query is captured for reuse by every subscription.
        return Single.fromCallable(new Callable<List<XMMessage>>() {
            @Override
            public List<XMMessage> call() throws Exception {
                // Runs on the subscribing thread, with the cursor closed in finally.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("L_ID");
                    final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
                    final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("target_id");
                    final int _cursorIndexOfTargetName = _cursor.getColumnIndexOrThrow("target_name");
                    final int _cursorIndexOfTargetHeadUrl = _cursor.getColumnIndexOrThrow("target_head_url");
                    final int _cursorIndexOfSendId = _cursor.getColumnIndexOrThrow("send_user_id");
                    final int _cursorIndexOfSendName = _cursor.getColumnIndexOrThrow("send_user_name");
                    final int _cursorIndexOfSendHeadUrl = _cursor.getColumnIndexOrThrow("send_user_head_url");
                    final int _cursorIndexOfReceiveId = _cursor.getColumnIndexOrThrow("receive_id");
                    final int _cursorIndexOfSendOsType = _cursor.getColumnIndexOrThrow("os_type_send");
                    final int _cursorIndexOfReceiveOsType = _cursor.getColumnIndexOrThrow("os_type_receive");
                    final int _cursorIndexOfTargetType = _cursor.getColumnIndexOrThrow("target_type");
                    final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
                    final int _cursorIndexOfDestType = _cursor.getColumnIndexOrThrow("dest_type");
                    final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("content");
                    final int _cursorIndexOfSendTime = _cursor.getColumnIndexOrThrow("send_time");
                    final int _cursorIndexOfReceiveTime = _cursor.getColumnIndexOrThrow("receive_time");
                    final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("read_status");
                    final int _cursorIndexOfSendStatus = _cursor.getColumnIndexOrThrow("send_status");
                    final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
                    final int _cursorIndexOfLocalExp = _cursor.getColumnIndexOrThrow("local_exp");
                    // Capacity equals the rows found, at most limit.
                    final List<XMMessage> _result = new ArrayList<XMMessage>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final XMMessage _item;
                        _item = new XMMessage();
                        final Long _tmpId;
                        // A NULL L_ID is preserved as null.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                        }
                        _item.setId(_tmpId);
                        final String _tmpMsgId;
                        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
                        _item.setMsgId(_tmpMsgId);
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
                        final String _tmpReceiveId;
                        _tmpReceiveId = _cursor.getString(_cursorIndexOfReceiveId);
                        _item.setReceiveId(_tmpReceiveId);
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfSendOsType)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfSendOsType);
                        }
                        _item.setSendOsType(__roomTypeConverters.intToOsType(_tmp));
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfReceiveOsType)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfReceiveOsType);
                        }
                        _item.setReceiveOsType(__roomTypeConverters.intToOsType(_tmp_1));
                        final MsgTargetTypeEnum _tmpTargetType;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfTargetType)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfTargetType);
                        }
                        _tmpTargetType = __roomTypeConverters.intToMsgTargetType(_tmp_2);
                        _item.setTargetType(_tmpTargetType);
                        final MessageTypeEnum _tmpMessageType;
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfMessageType)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfMessageType);
                        }
                        _tmpMessageType = __roomTypeConverters.intToMessageType(_tmp_3);
                        _item.setMessageType(_tmpMessageType);
                        final Integer _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfDestType)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getInt(_cursorIndexOfDestType);
                        }
                        _item.setDestType(__roomTypeConverters.intToMsgDestType(_tmp_4));
                        final String _tmpBody;
                        _tmpBody = _cursor.getString(_cursorIndexOfBody);
                        _item.setBody(_tmpBody);
                        final long _tmpSendTime;
                        // NULL in send_time comes back as 0.
                        _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                        _item.setSendTime(_tmpSendTime);
                        final Long _tmpReceiveTime;
                        if (_cursor.isNull(_cursorIndexOfReceiveTime)) {
                            _tmpReceiveTime = null;
                        } else {
                            _tmpReceiveTime = _cursor.getLong(_cursorIndexOfReceiveTime);
                        }
                        _item.setReceiveTime(_tmpReceiveTime);
                        final MessageReadTypeEnum _tmpReadStatus;
                        final Integer _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfReadStatus)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getInt(_cursorIndexOfReadStatus);
                        }
                        _tmpReadStatus = __roomTypeConverters.intToMessageReadType(_tmp_5);
                        _item.setReadStatus(_tmpReadStatus);
                        final MessageSendTypeEnum _tmpSendStatus;
                        final Integer _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfSendStatus)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getInt(_cursorIndexOfSendStatus);
                        }
                        _tmpSendStatus = __roomTypeConverters.intToMessageSendType(_tmp_6);
                        _item.setSendStatus(_tmpSendStatus);
                        final Integer _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getInt(_cursorIndexOfDownloadStatus);
                        }
                        _item.setDownloadStatus(__roomTypeConverters.intToMessageDownloadType(_tmp_7));
                        final String _tmpLocalExp;
                        _tmpLocalExp = _cursor.getString(_cursorIndexOfLocalExp);
                        _item.setLocalExp(_tmpLocalExp);
                        _result.add(_item);
                    }
                    // An empty list is emitted when nothing matches.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled query is freed only at finalization.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Sets read_status to readStatus on rows with one exact local_exp and a type in messageTypes.
     * Rows whose read_status already equals newReadStatus are skipped, as are rows whose
     * read_status is NULL. A null localExp matches nothing.
     */
    @Override
    public void updateReadStatusByLocalExpAndType(String localExp, MessageReadTypeEnum readStatus,
                                                  MessageTypeEnum[] messageTypes,
                                                  MessageReadTypeEnum newReadStatus) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE Message SET read_status =");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE message_type IN (");
        // A null array fails here, before anything is compiled.
        final int _inputSize = messageTypes.length;
        // One comma-separated placeholder per type.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND local_exp = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND read_status<> ");
        _stringBuilder.append("?");
        _stringBuilder.append(" ");
        // Worked example with 2 types: UPDATE Message SET read_status =? WHERE message_type IN
        // (?,?) AND local_exp = ? AND read_status<> ? , with five placeholders.
        final String _sql = _stringBuilder.toString();
        // Compiled for this call only, because the text depends on the type count.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // Position 1 is the status that SET writes.
        int _argIndex = 1;
        final Integer _tmp;
        _tmp = __roomTypeConverters.messageReadTypeToInt(readStatus);
        if (_tmp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        // Types fill positions 2 to 1 + length, each converted separately.
        for (MessageTypeEnum _item : messageTypes) {
            final Integer _tmp_1;
            _tmp_1 = __roomTypeConverters.messageTypeToInt(_item);
            if (_tmp_1 == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _tmp_1);
            }
            _argIndex ++;
        }
        // With 2 types, localExp lands at position 4.
        _argIndex = 2 + _inputSize;
        if (localExp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, localExp);
        }
        // newReadStatus follows at 3 + length; with 2 types that is position 5.
        _argIndex = 3 + _inputSize;
        final Integer _tmp_2;
        _tmp_2 = __roomTypeConverters.messageReadTypeToInt(newReadStatus);
        if (_tmp_2 == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, _tmp_2);
        }
        // Only the execution runs inside the transaction.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Builds a Single for every message of a conversation from a starting point onward, newest
     * first, with no LIMIT. Both bounds are inclusive, so rows at exactly fromTime and fromId are
     * included.
     */
    @Override
    public Single<List<XMMessage>> getSinceByTarget(String targetId, MsgTargetTypeEnum targetType,
                                                         long fromTime, long fromId) {
        // A row must satisfy both receive_time >= ? and L_ID >= ?. A NULL receive_time fails the
        // first test, so such rows are never returned.
        final String _sql = "SELECT * FROM Message WHERE target_id =? AND target_type = ? AND receive_time >= ? AND L_ID >= ?  ORDER BY receive_time DESC, L_ID DESC ";
        // Four placeholders: targetId, targetType, fromTime, fromId.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (targetId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, targetId);
        }
        _argIndex = 2;
        final Integer _tmp;
        _tmp = __roomTypeConverters.msgTargetTypeToInt(targetType);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        _argIndex = 3;
        // Worked example: fromTime 5000 and fromId 90 return every row of the conversation with
        // receive_time at least 5000 and L_ID at least 90.
        _statement.bindLong(_argIndex, fromTime);
        _argIndex = 4;
        _statement.bindLong(_argIndex, fromId);
        // Each subscription re-runs the bound query, so rows added since the previous run also
        // appear.
        return Single.fromCallable(new Callable<List<XMMessage>>() {
            @Override
            public List<XMMessage> call() throws Exception {
                // Runs on the subscribing thread, with the cursor closed in finally.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("L_ID");
                    final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
                    final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("target_id");
                    final int _cursorIndexOfTargetName = _cursor.getColumnIndexOrThrow("target_name");
                    final int _cursorIndexOfTargetHeadUrl = _cursor.getColumnIndexOrThrow("target_head_url");
                    final int _cursorIndexOfSendId = _cursor.getColumnIndexOrThrow("send_user_id");
                    final int _cursorIndexOfSendName = _cursor.getColumnIndexOrThrow("send_user_name");
                    final int _cursorIndexOfSendHeadUrl = _cursor.getColumnIndexOrThrow("send_user_head_url");
                    final int _cursorIndexOfReceiveId = _cursor.getColumnIndexOrThrow("receive_id");
                    final int _cursorIndexOfSendOsType = _cursor.getColumnIndexOrThrow("os_type_send");
                    final int _cursorIndexOfReceiveOsType = _cursor.getColumnIndexOrThrow("os_type_receive");
                    final int _cursorIndexOfTargetType = _cursor.getColumnIndexOrThrow("target_type");
                    final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
                    final int _cursorIndexOfDestType = _cursor.getColumnIndexOrThrow("dest_type");
                    final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("content");
                    final int _cursorIndexOfSendTime = _cursor.getColumnIndexOrThrow("send_time");
                    final int _cursorIndexOfReceiveTime = _cursor.getColumnIndexOrThrow("receive_time");
                    final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("read_status");
                    final int _cursorIndexOfSendStatus = _cursor.getColumnIndexOrThrow("send_status");
                    final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
                    final int _cursorIndexOfLocalExp = _cursor.getColumnIndexOrThrow("local_exp");
                    // With no LIMIT, the list can be as large as the whole conversation.
                    final List<XMMessage> _result = new ArrayList<XMMessage>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final XMMessage _item;
                        _item = new XMMessage();
                        final Long _tmpId;
                        // A NULL id stays null.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                        }
                        _item.setId(_tmpId);
                        final String _tmpMsgId;
                        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
                        _item.setMsgId(_tmpMsgId);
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
                        final String _tmpReceiveId;
                        _tmpReceiveId = _cursor.getString(_cursorIndexOfReceiveId);
                        _item.setReceiveId(_tmpReceiveId);
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfSendOsType)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfSendOsType);
                        }
                        _item.setSendOsType(__roomTypeConverters.intToOsType(_tmp));
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfReceiveOsType)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfReceiveOsType);
                        }
                        _item.setReceiveOsType(__roomTypeConverters.intToOsType(_tmp_1));
                        final MsgTargetTypeEnum _tmpTargetType;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfTargetType)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfTargetType);
                        }
                        _tmpTargetType = __roomTypeConverters.intToMsgTargetType(_tmp_2);
                        _item.setTargetType(_tmpTargetType);
                        final MessageTypeEnum _tmpMessageType;
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfMessageType)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfMessageType);
                        }
                        _tmpMessageType = __roomTypeConverters.intToMessageType(_tmp_3);
                        _item.setMessageType(_tmpMessageType);
                        final Integer _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfDestType)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getInt(_cursorIndexOfDestType);
                        }
                        _item.setDestType(__roomTypeConverters.intToMsgDestType(_tmp_4));
                        final String _tmpBody;
                        _tmpBody = _cursor.getString(_cursorIndexOfBody);
                        _item.setBody(_tmpBody);
                        final long _tmpSendTime;
                        // send_time reads as 0 when NULL.
                        _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                        _item.setSendTime(_tmpSendTime);
                        final Long _tmpReceiveTime;
                        if (_cursor.isNull(_cursorIndexOfReceiveTime)) {
                            _tmpReceiveTime = null;
                        } else {
                            _tmpReceiveTime = _cursor.getLong(_cursorIndexOfReceiveTime);
                        }
                        _item.setReceiveTime(_tmpReceiveTime);
                        final MessageReadTypeEnum _tmpReadStatus;
                        final Integer _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfReadStatus)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getInt(_cursorIndexOfReadStatus);
                        }
                        _tmpReadStatus = __roomTypeConverters.intToMessageReadType(_tmp_5);
                        _item.setReadStatus(_tmpReadStatus);
                        final MessageSendTypeEnum _tmpSendStatus;
                        final Integer _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfSendStatus)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getInt(_cursorIndexOfSendStatus);
                        }
                        _tmpSendStatus = __roomTypeConverters.intToMessageSendType(_tmp_6);
                        _item.setSendStatus(_tmpSendStatus);
                        final Integer _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getInt(_cursorIndexOfDownloadStatus);
                        }
                        _item.setDownloadStatus(__roomTypeConverters.intToMessageDownloadType(_tmp_7));
                        final String _tmpLocalExp;
                        _tmpLocalExp = _cursor.getString(_cursorIndexOfLocalExp);
                        _item.setLocalExp(_tmpLocalExp);
                        _result.add(_item);
                    }
                    // An empty list is emitted when nothing lies past the starting point.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled query is released at finalization only.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Rewrites message_type and content of every row with the given msg_id in one statement. A
     * null msgId matches nothing, and a null content stores NULL.
     */
    @Override
    public void updateContentByType(String msgId, MessageTypeEnum messageType, String content) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTypeAndContent.acquire();
        __db.beginTransaction();
        try {
            // The bind order follows the SQL text: type first, then content, then the msg_id in
            // the WHERE. This differs from the parameter order.
            int _argIndex = 1;
            final Integer _tmp;
            // A type the converter maps to null sets message_type to NULL.
            _tmp = __roomTypeConverters.messageTypeToInt(messageType);
            if (_tmp == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _tmp);
            }
            _argIndex = 2;
            if (content == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, content);
            }
            // The msg_id is the last placeholder, the one in the WHERE clause.
            _argIndex = 3;
            if (msgId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, msgId);
            }
            // The number of rows changed is not returned.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after the transaction ends, whether or not the update threw.
            __preparedStmtOfUpdateTypeAndContent.release(_stmt);
        }
    }

    /**
     * Reads up to limit rows that have target_type 1 or 2, message_type 101001 and content
     * matching the msgString pattern, on the calling thread.
     */
    @Override
    public List<XMMessage> getLimitedByMsgString(String msgString, int limit) {
        // Unlike the page queries, this has no ORDER BY, so which rows make up the first limit
        // matches is left to SQLite. For the value hi the pattern is %msgString%hi%.
        final String _sql = "SELECT * FROM Message WHERE(target_type=1 OR target_type=2) AND  message_type=101001 AND content LIKE '%msgString%'||? ||'%' ESCAPE '/' LIMIT 0 ,?";
        // Two placeholders: the search value, then the limit.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null msgString makes the pattern NULL, so the result is empty.
        if (msgString == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, msgString);
        }
        _argIndex = 2;
        // A limit of 0 gives an empty list, and SQLite treats a negative one as no limit.
        _statement.bindLong(_argIndex, limit);
        // The cursor and pooled query are freed in finally.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("L_ID");
            final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
            final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("target_id");
            final int _cursorIndexOfTargetName = _cursor.getColumnIndexOrThrow("target_name");
            final int _cursorIndexOfTargetHeadUrl = _cursor.getColumnIndexOrThrow("target_head_url");
            final int _cursorIndexOfSendId = _cursor.getColumnIndexOrThrow("send_user_id");
            final int _cursorIndexOfSendName = _cursor.getColumnIndexOrThrow("send_user_name");
            final int _cursorIndexOfSendHeadUrl = _cursor.getColumnIndexOrThrow("send_user_head_url");
            final int _cursorIndexOfReceiveId = _cursor.getColumnIndexOrThrow("receive_id");
            final int _cursorIndexOfSendOsType = _cursor.getColumnIndexOrThrow("os_type_send");
            final int _cursorIndexOfReceiveOsType = _cursor.getColumnIndexOrThrow("os_type_receive");
            final int _cursorIndexOfTargetType = _cursor.getColumnIndexOrThrow("target_type");
            final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
            final int _cursorIndexOfDestType = _cursor.getColumnIndexOrThrow("dest_type");
            final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfSendTime = _cursor.getColumnIndexOrThrow("send_time");
            final int _cursorIndexOfReceiveTime = _cursor.getColumnIndexOrThrow("receive_time");
            final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("read_status");
            final int _cursorIndexOfSendStatus = _cursor.getColumnIndexOrThrow("send_status");
            final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
            final int _cursorIndexOfLocalExp = _cursor.getColumnIndexOrThrow("local_exp");
            // Capacity equals the rows found, at most limit.
            final List<XMMessage> _result = new ArrayList<XMMessage>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final XMMessage _item;
                _item = new XMMessage();
                final Long _tmpId;
                // A NULL L_ID is kept as null.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final String _tmpMsgId;
                _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
                _item.setMsgId(_tmpMsgId);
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
                final String _tmpReceiveId;
                _tmpReceiveId = _cursor.getString(_cursorIndexOfReceiveId);
                _item.setReceiveId(_tmpReceiveId);
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfSendOsType)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfSendOsType);
                }
                _item.setSendOsType(__roomTypeConverters.intToOsType(_tmp));
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfReceiveOsType)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfReceiveOsType);
                }
                _item.setReceiveOsType(__roomTypeConverters.intToOsType(_tmp_1));
                final MsgTargetTypeEnum _tmpTargetType;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfTargetType)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfTargetType);
                }
                _tmpTargetType = __roomTypeConverters.intToMsgTargetType(_tmp_2);
                _item.setTargetType(_tmpTargetType);
                final MessageTypeEnum _tmpMessageType;
                final Integer _tmp_3;
                if (_cursor.isNull(_cursorIndexOfMessageType)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getInt(_cursorIndexOfMessageType);
                }
                _tmpMessageType = __roomTypeConverters.intToMessageType(_tmp_3);
                _item.setMessageType(_tmpMessageType);
                final Integer _tmp_4;
                if (_cursor.isNull(_cursorIndexOfDestType)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getInt(_cursorIndexOfDestType);
                }
                _item.setDestType(__roomTypeConverters.intToMsgDestType(_tmp_4));
                final String _tmpBody;
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
                _item.setBody(_tmpBody);
                final long _tmpSendTime;
                // A NULL send_time would read back as 0.
                _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                _item.setSendTime(_tmpSendTime);
                final Long _tmpReceiveTime;
                if (_cursor.isNull(_cursorIndexOfReceiveTime)) {
                    _tmpReceiveTime = null;
                } else {
                    _tmpReceiveTime = _cursor.getLong(_cursorIndexOfReceiveTime);
                }
                _item.setReceiveTime(_tmpReceiveTime);
                final MessageReadTypeEnum _tmpReadStatus;
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfReadStatus)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfReadStatus);
                }
                _tmpReadStatus = __roomTypeConverters.intToMessageReadType(_tmp_5);
                _item.setReadStatus(_tmpReadStatus);
                final MessageSendTypeEnum _tmpSendStatus;
                final Integer _tmp_6;
                if (_cursor.isNull(_cursorIndexOfSendStatus)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getInt(_cursorIndexOfSendStatus);
                }
                _tmpSendStatus = __roomTypeConverters.intToMessageSendType(_tmp_6);
                _item.setSendStatus(_tmpSendStatus);
                final Integer _tmp_7;
                if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = _cursor.getInt(_cursorIndexOfDownloadStatus);
                }
                _item.setDownloadStatus(__roomTypeConverters.intToMessageDownloadType(_tmp_7));
                final String _tmpLocalExp;
                _tmpLocalExp = _cursor.getString(_cursorIndexOfLocalExp);
                _item.setLocalExp(_tmpLocalExp);
                _result.add(_item);
            }
            // Returns an empty list, never null, when nothing matches.
            return _result;
        } finally {
            // Both resources are freed here, the result being complete.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reads every row that has target_type 1 or 2, message_type 101001 and content matching the
     * msgString pattern, on the calling thread. It has no ordering and no limit.
     */
    @Override
    public List<XMMessage> getByMsgString(String msgString) {
        // For the value hi the pattern is %msgString%hi%. A slash in the value escapes a following
        // % or _.
        final String _sql = "SELECT * FROM Message WHERE (target_type=1 OR target_type=2) AND  message_type=101001 AND content LIKE '%msgString%'||? ||'%' ESCAPE '/'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null msgString binds NULL, so nothing matches and an empty list comes back.
        if (msgString == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, msgString);
        }
        // The cursor and pooled query are freed in the finally block.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("L_ID");
            final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
            final int _cursorIndexOfTargetId = _cursor.getColumnIndexOrThrow("target_id");
            final int _cursorIndexOfTargetName = _cursor.getColumnIndexOrThrow("target_name");
            final int _cursorIndexOfTargetHeadUrl = _cursor.getColumnIndexOrThrow("target_head_url");
            final int _cursorIndexOfSendId = _cursor.getColumnIndexOrThrow("send_user_id");
            final int _cursorIndexOfSendName = _cursor.getColumnIndexOrThrow("send_user_name");
            final int _cursorIndexOfSendHeadUrl = _cursor.getColumnIndexOrThrow("send_user_head_url");
            final int _cursorIndexOfReceiveId = _cursor.getColumnIndexOrThrow("receive_id");
            final int _cursorIndexOfSendOsType = _cursor.getColumnIndexOrThrow("os_type_send");
            final int _cursorIndexOfReceiveOsType = _cursor.getColumnIndexOrThrow("os_type_receive");
            final int _cursorIndexOfTargetType = _cursor.getColumnIndexOrThrow("target_type");
            final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
            final int _cursorIndexOfDestType = _cursor.getColumnIndexOrThrow("dest_type");
            final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfSendTime = _cursor.getColumnIndexOrThrow("send_time");
            final int _cursorIndexOfReceiveTime = _cursor.getColumnIndexOrThrow("receive_time");
            final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("read_status");
            final int _cursorIndexOfSendStatus = _cursor.getColumnIndexOrThrow("send_status");
            final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
            final int _cursorIndexOfLocalExp = _cursor.getColumnIndexOrThrow("local_exp");
            // Sized to the full number of matches.
            final List<XMMessage> _result = new ArrayList<XMMessage>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final XMMessage _item;
                _item = new XMMessage();
                final Long _tmpId;
                // The isNull guard keeps a NULL id from becoming 0.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final String _tmpMsgId;
                _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
                _item.setMsgId(_tmpMsgId);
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
                final String _tmpReceiveId;
                _tmpReceiveId = _cursor.getString(_cursorIndexOfReceiveId);
                _item.setReceiveId(_tmpReceiveId);
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfSendOsType)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfSendOsType);
                }
                _item.setSendOsType(__roomTypeConverters.intToOsType(_tmp));
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfReceiveOsType)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfReceiveOsType);
                }
                _item.setReceiveOsType(__roomTypeConverters.intToOsType(_tmp_1));
                final MsgTargetTypeEnum _tmpTargetType;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfTargetType)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfTargetType);
                }
                _tmpTargetType = __roomTypeConverters.intToMsgTargetType(_tmp_2);
                _item.setTargetType(_tmpTargetType);
                final MessageTypeEnum _tmpMessageType;
                final Integer _tmp_3;
                if (_cursor.isNull(_cursorIndexOfMessageType)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getInt(_cursorIndexOfMessageType);
                }
                _tmpMessageType = __roomTypeConverters.intToMessageType(_tmp_3);
                _item.setMessageType(_tmpMessageType);
                final Integer _tmp_4;
                if (_cursor.isNull(_cursorIndexOfDestType)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getInt(_cursorIndexOfDestType);
                }
                _item.setDestType(__roomTypeConverters.intToMsgDestType(_tmp_4));
                final String _tmpBody;
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
                _item.setBody(_tmpBody);
                final long _tmpSendTime;
                // send_time reads as 0 when NULL.
                _tmpSendTime = _cursor.getLong(_cursorIndexOfSendTime);
                _item.setSendTime(_tmpSendTime);
                final Long _tmpReceiveTime;
                if (_cursor.isNull(_cursorIndexOfReceiveTime)) {
                    _tmpReceiveTime = null;
                } else {
                    _tmpReceiveTime = _cursor.getLong(_cursorIndexOfReceiveTime);
                }
                _item.setReceiveTime(_tmpReceiveTime);
                final MessageReadTypeEnum _tmpReadStatus;
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfReadStatus)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfReadStatus);
                }
                _tmpReadStatus = __roomTypeConverters.intToMessageReadType(_tmp_5);
                _item.setReadStatus(_tmpReadStatus);
                final MessageSendTypeEnum _tmpSendStatus;
                final Integer _tmp_6;
                if (_cursor.isNull(_cursorIndexOfSendStatus)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getInt(_cursorIndexOfSendStatus);
                }
                _tmpSendStatus = __roomTypeConverters.intToMessageSendType(_tmp_6);
                _item.setSendStatus(_tmpSendStatus);
                final Integer _tmp_7;
                if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = _cursor.getInt(_cursorIndexOfDownloadStatus);
                }
                _item.setDownloadStatus(__roomTypeConverters.intToMessageDownloadType(_tmp_7));
                final String _tmpLocalExp;
                _tmpLocalExp = _cursor.getString(_cursorIndexOfLocalExp);
                _item.setLocalExp(_tmpLocalExp);
                _result.add(_item);
            }
            // An empty list is returned when there are no matches.
            return _result;
        } finally {
            // Released here, because the list is complete.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Deletes the messages of one conversation sent at or before sendTime. A null targetId, or a
     * target type the converter maps to null, binds NULL, and no row is removed.
     */
    @Override
    public void deleteBefore(long sendTime, String targetId, MsgTargetTypeEnum targetType) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBefore.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // sendTime comes first because send_time<=? is the first placeholder in the DELETE
            // text.
            _stmt.bindLong(_argIndex, sendTime);
            _argIndex = 2;
            if (targetId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, targetId);
            }
            _argIndex = 3;
            final Integer _tmp;
            // The target type is converted with the same converter used on insert, so it equals
            // the stored integer.
            _tmp = __roomTypeConverters.msgTargetTypeToInt(targetType);
            if (_tmp == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _tmp);
            }
            // The count of deleted rows from executeUpdateDelete is discarded; the method returns
            // nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction, so the shared statement is free for the next call
            // even when the delete throws.
            __preparedStmtOfDeleteBefore.release(_stmt);
        }
    }
}
