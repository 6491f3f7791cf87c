/*
 * Declares every operation the chat code runs on stored messages. How a result arrives follows its
 * return type: LiveData lists re-emit as the table changes, Single wraps a one-shot asynchronous
 * read, and plain returns come back on the calling thread. The int a delete returns is the number
 * of rows removed.
 */
package app.net;

import androidx.room.Dao;
import androidx.lifecycle.LiveData;
import com.umbrella.im.db.constant.MessageReadTypeEnum;
import com.umbrella.im.db.constant.MessageSendTypeEnum;
import com.umbrella.im.db.constant.MessageTypeEnum;
import com.umbrella.im.db.constant.MsgTargetTypeEnum;
import com.umbrella.im.db.table.XMMessage;
import io.reactivex.Single;
import java.util.List;

/**
 * Room DAO for the Message table (chat messages, XMMessage); MessageDaoImpl implements it.
 */
@Dao
public interface MessageDao {
    /**
     * Accepts a list of any XMMessage subtype, so a list typed to a subclass can be passed without
     * copying.
     */
    void insertAll(List<? extends XMMessage> xMMessageS);
    int deleteList(List<XMMessage> xMMessages);
    int deleteAll();
    void updateReadStatus(String transferOrderNo, MessageReadTypeEnum readStatus, MessageTypeEnum messageType);
    void updateContent(String msgId, String content);
    /**
     * This and the other Single-returning queries run when subscribed and deliver their list once.
     */
    Single<List<XMMessage>> getLatestByTarget(String targetId, MsgTargetTypeEnum targetType, int limit);
    List<XMMessage> getAll();
    LiveData<List<XMMessage>> getAllLive();
    int deleteByTarget(String targetId, MsgTargetTypeEnum targetType);
    void updateSendStatus(String msgId, MessageSendTypeEnum sendStatus);
    int deleteByMsgId(String msgId);
    Single<List<XMMessage>> getAllAsync();
    void insertMessages(XMMessage... xMMessages);
    XMMessage getByMsgId(String msgId);
    /**
     * Alone among the inserts it returns a long, which Room gives as the new row's id.
     */
    long insertAndGetId(XMMessage xMMessage);
    /**
     * These status updates take the current and the new read status separately, along with an
     * array of message types; updateReadStatusByMsgIds takes only one status.
     */
    void updateReadStatusByLocalExp(List<String> localExps, MessageReadTypeEnum readStatus, MessageTypeEnum[] messageTypes, MessageReadTypeEnum newReadStatus);
    void updateReadStatusByMsgIds(List<String> msgIds, MessageReadTypeEnum readStatus);
    void updateReadStatusByRpktNo(String rpktNo, MessageReadTypeEnum readStatus, MessageTypeEnum[] messageTypes, MessageReadTypeEnum newReadStatus);
    XMMessage getByTransferOrderNo(String transferOrderNo, MessageTypeEnum messageType);
    /**
     * The paging methods take lastId and beforeTime together with a limit; the sender and
     * msgString variants add one filter argument to the same list.
     */
    Single<List<XMMessage>> getPageBeforeBySender(String targetId, MsgTargetTypeEnum targetType, long lastId, long beforeTime, int limit, String senderId);
    Single<List<XMMessage>> getPageBeforeByTarget(String targetId, MsgTargetTypeEnum targetType, long lastId, long beforeTime, int limit);
    Single<List<XMMessage>> getLatestBySender(String targetId, MsgTargetTypeEnum targetType, int limit, String senderId);
    int countByMsgString(String msgString);
    Single<List<XMMessage>> getPageBeforeByMsgString(String targetId, MsgTargetTypeEnum targetType, long lastId, long beforeTime, int limit, String msgString);
    LiveData<List<XMMessage>> getLiveByMsgString(String msgString);
    List<XMMessage> getByMessageType(MessageTypeEnum messageType);
    Single<List<XMMessage>> getPageByTargetMsgString(String targetId, MsgTargetTypeEnum targetType, int limit, String msgString);
    void updateReadStatusByLocalExpAndType(String localExp, MessageReadTypeEnum readStatus, MessageTypeEnum[] messageTypes, MessageReadTypeEnum newReadStatus);
    Single<List<XMMessage>> getSinceByTarget(String targetId, MsgTargetTypeEnum targetType, long fromTime, long fromId);
    void updateContentByType(String msgId, MessageTypeEnum messageType, String content);
    List<XMMessage> getLimitedByMsgString(String msgString, int limit);
    List<XMMessage> getByMsgString(String msgString);
    void deleteBefore(long sendTime, String targetId, MsgTargetTypeEnum targetType);
}
