package app.net

import com.umbrella.im.db.table.FriendInfo
import com.umbrella.im.db.table.Group
import com.umbrella.im.db.table.GroupMember
import io.reactivex.Observable

/**
 * Each lookup returns an Observable for one row, keyed by ids.
 */
interface DatabaseQueryApi {

    fun getGroupMember(groupId: String, target: String): Observable<GroupMember>

    fun getGroup(groupId: String): Observable<Group>

    fun getFriendInfo(target: String): Observable<FriendInfo>
}
