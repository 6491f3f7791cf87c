/*
 * Ignores the bean and updates two tables in order. First it calls updateGroupJoins on the member
 * table with the group id, the current user's id from UserCache and the given user id. Then it
 * updates the group's role.
 */
package app.net

import com.umbrella.im.db.DBClient
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.util.UserCache
import io.reactivex.functions.Consumer

internal class UserRoleUpdateCallback(
    private val groupId: String,
    private val userId: String
) : Consumer<BaseNetBean<Any>> {
    override fun accept(bean: BaseNetBean<Any>?) {
        DBClient.instance.groupMemberTable.updateGroupJoins(
            groupId,
            UserCache.instance.user.userIdString,
            userId
        )

        DBClient.instance.groupTable.updateRole(groupId, userId)
    }
}
