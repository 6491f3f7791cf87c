/*
 * Room DAO over FriendInfo rows: inserts, field updates keyed by friend id, and many reads. The
 * same kind of read comes in several shapes. Plain lists and values are for callers already off
 * the main thread. LiveData is refreshed by Room as the table changes. An RxJava Single delivers
 * one asynchronous answer.
 */
package app.net;

import androidx.room.Dao;
import androidx.lifecycle.LiveData;
import com.umbrella.im.db.table.FriendInfo;
import io.reactivex.Single;
import java.util.List;

/**
 * Room DAO for the FriendInfo table; FriendDaoImpl implements it.
 */
@Dao
public interface FriendDao {
    void insertFriends(FriendInfo... friendInfo);
    void insertFriendList(List<FriendInfo> friendInfoList);
    void insertFriend(FriendInfo friendInfo);
    int updateFriend(FriendInfo friendInfo);
    /**
     * The state updates take the friend id first and the value second.
     */
    void updateFriendState(String friendId, int friendState);
    void updateReceiveTip(String friendId, int receiveTip);
    void updateBlackState(String friendId);
    /**
     * The remark comes before the friend id here, as in updateBgUrl, the reverse of the state
     * updates, so check the argument order at each call.
     */
    int updateRemark(String remark, String friendId);
    int updateBgUrl(String bgUrl, String friendId);
    void updateTopState(String friendId, int isTop);
    List<FriendInfo> getActiveFriends();
    Single<List<FriendInfo>> getActiveFriendsQuery();
    List<FriendInfo> searchUnblockedFriends(String keyword);
    /**
     * The lookup by id comes in three shapes: LiveData, Single and a plain value.
     */
    LiveData<FriendInfo> getFriendByIdLive(String friendId);
    Single<FriendInfo> getFriendByIdQuery(String friendId);
    FriendInfo getFriendById(String friendId);
    int countFriends(String keyword);
    LiveData<List<FriendInfo>> getAllFriendsLive();
    List<FriendInfo> getAll();
    LiveData<List<FriendInfo>> searchFriendsLive(String keyword);
    Single<List<FriendInfo>> searchOtherFriends(String friendId, String keyword);
    Single<List<FriendInfo>> getOtherActiveFriends(String friendId);
    List<FriendInfo> searchFriendsSorted(String keyword);
    LiveData<List<FriendInfo>> getBlackedFriendsLive();
    List<FriendInfo> getBlackedFriends();
    LiveData<List<FriendInfo>> searchFriendsLimit(String keyword, int limit);
    LiveData<List<FriendInfo>> getActiveFriendsLive();
    Single<List<FriendInfo>> searchActiveFriends(String keyword);
    Single<List<FriendInfo>> getFriendsNotInGroup(String groupId);
    Single<List<FriendInfo>> searchFriendsNotInGroup(String groupId, String keyword);
}
