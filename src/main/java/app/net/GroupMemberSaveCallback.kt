/*
 * When the bean carries a member, inserts it into the group member table. It then saves the single
 * pair of group id and user id through CacheModel.saveCacheList. A null bean or body does nothing.
 */
package app.net

import com.umbrella.im.db.DBClient
import com.umbrella.im.db.table.GroupMember
import com.umbrella.im.im_core.model.CacheModel
import com.umbrella.im.xxcore.bean.BaseNetBean
import io.reactivex.functions.Consumer

internal class GroupMemberSaveCallback(
    private val groupId: String,
    private val userId: String
) : Consumer<BaseNetBean<GroupMember>> {
    override fun accept(bean: BaseNetBean<GroupMember>?) {
        bean?.body?.let {
            DBClient.instance.groupMemberTable.insert(it)

            CacheModel.instance.saveCacheList(mutableListOf(groupId to userId))
        }
    }
}
