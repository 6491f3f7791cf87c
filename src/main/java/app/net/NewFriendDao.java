/*
 * Declares the operations on stored friend and group requests. Plain returns come back on the
 * calling thread, while the LiveData lists re-emit as the table changes. The boolean pass state is
 * updated by one string, by two strings, or by row id.
 */
package app.net;

import androidx.room.Dao;
import androidx.lifecycle.LiveData;
import com.umbrella.im.db.table.NewFriendInfo;
import java.util.List;

/**
 * Room DAO for the NewFriendInfo table; NewFriendDaoImpl implements it.
 */
@Dao
public interface NewFriendDao {
    void insertAll(NewFriendInfo... newFriendInfoArr);
    void insert(NewFriendInfo newFriendInfo);
    void updatePassStateByFriendId(String str, boolean z);
    void updatePassStateByGroup(String str, String str2, boolean z);
    void deleteById(long j);
    void deleteAll();
    void updatePassStateById(long j, boolean z);
    List<NewFriendInfo> getAll();
    List<NewFriendInfo> getAllOrdered();
    LiveData<List<NewFriendInfo>> getAllLive();
    LiveData<List<NewFriendInfo>> getAllLiveOrderedByTime();
}
