package app.net

import androidx.lifecycle.LiveData
import com.umbrella.im.db.DBClient
import com.umbrella.im.db.table.FriendInfo

class FriendListViewModel : BaseViewModel() {

    /**
     * Hands back the DAO's LiveData as is, with no caching here.
     */
    fun getFriendList(): LiveData<List<FriendInfo>> {
        val friendInfoDb = DBClient.getInstance().getDatabase()
        return friendInfoDb.friendInfoDao().getAll()
    }
}
