/*
 * Implements DatabaseQueryApi by fetching group members, groups and friend info over the network.
 * Each BaseNetBean response is unwrapped to its body by a stateless singleton mapper, so callers
 * receive plain table objects.
 */
package app.net

import com.umbrella.im.db.table.FriendInfo
import com.umbrella.im.db.table.Group
import com.umbrella.im.db.table.GroupMember
import com.umbrella.im.xxcore.bean.BaseNetBean
import io.reactivex.Observable
import io.reactivex.functions.Function as Func1

class GroupFriendRepository : DatabaseQueryApi {
    override fun getGroupMember(groupId: String, userId: String): Observable<GroupMember> {
        return ChatApi.instance.getGroupMember(groupId, userId)
            .map(GroupMemberMapper)
    }

    override fun getGroup(groupId: String): Observable<Group> {
        return ChatApi.instance.getGroupInfo(groupId)
            .map(GroupMapper)
    }

    override fun getFriendInfo(userId: String): Observable<FriendInfo> {
        return FriendNet.fetchFriendInfo(userId).map(FriendInfoMapper)
    }

    /**
     * The apply methods return body as nullable. With RxJava 2, a null returned from map fails the
     * stream with a NullPointerException instead of emitting an item.
     */
    internal object GroupMemberMapper :
        Func1<BaseNetBean<GroupMember>, GroupMember> {
        override fun apply(it: BaseNetBean<GroupMember>): GroupMember? {
            return it.body
        }
    }

    internal object GroupMapper : Func1<BaseNetBean<Group>, Group> {
        override fun apply(it: BaseNetBean<Group>): Group? {
            return it.body
        }
    }

    /**
     * The input type accepts a null FriendInfo body, which fails the stream in the same way as the
     * other mappers.
     */
    internal object FriendInfoMapper : Func1<BaseNetBean<FriendInfo?>, FriendInfo> {
        override fun apply(it: BaseNetBean<FriendInfo?>): FriendInfo? {
            return it.body
        }
    }
}
