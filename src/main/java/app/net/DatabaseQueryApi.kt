package app.net

import com.umbrella.im.db.table.FriendInfo
import com.umbrella.im.db.table.Group
import com.umbrella.im.db.table.GroupMember
import io.reactivex.Observable as Observable4

/**
 * Each lookup returns an Observable4 for one row, keyed by ids.
 */
interface DatabaseQueryApi {

    fun getGroupMember(groupId: String, target: String): Observable4<GroupMember>

    fun getGroup(groupId: String): Observable4<Group>

    fun getFriendInfo(target: String): Observable4<FriendInfo>
}
