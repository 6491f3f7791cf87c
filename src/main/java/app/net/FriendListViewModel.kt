package app.net

import androidx.lifecycle.LiveData
import com.umbrella.im.db.DBClient
import com.umbrella.im.db.table.FriendInfo

class FriendListViewModel : BaseViewModel() {

    /**
     * Hands back the DAO's LiveData as is, with no caching here: the friends, ordered by the
     * pinyin of their names, as the list's letter headers need.
     */
    fun getFriendList(): LiveData<List<FriendInfo>> {
        val friendInfoDb = DBClient.getInstance().getDatabase()
        return friendInfoDb.friendDao().getActiveFriendsLive()
    }
}
