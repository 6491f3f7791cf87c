/*
 * Passes the member list from the bean body to ChatApi.cacheGroupMembers under the group id; a
 * null body is skipped.
 */
package app.net

import com.umbrella.im.db.table.GroupMember
import com.umbrella.im.xxcore.bean.BaseNetBean
import io.reactivex.functions.Consumer

internal class GroupMembersCallback(
    private val groupId: String
) : Consumer<BaseNetBean<List<GroupMember>>> {
    override fun accept(bean: BaseNetBean<List<GroupMember>>) {
        bean.body?.let {
            ChatApi.instance.cacheGroupMembers(groupId, it)
        }
    }
}
