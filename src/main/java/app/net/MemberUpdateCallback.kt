package app.net

import com.umbrella.im.db.DBClient
import com.umbrella.im.im_core.model.CacheModel
import com.umbrella.im.xxcore.bean.BaseNetBean
import io.reactivex.functions.Consumer

internal class MemberUpdateCallback(
    private val groupId: String,
    private val userId: String
) : Consumer<BaseNetBean<Any>> {
    override fun accept(bean: BaseNetBean<Any>?) {
        // Marks the member as gone from this group, then drops that user from the cache.
        DBClient.instance.groupMemberTable.updateMemberState(groupId, userId, 1, 0)

        CacheModel.instance.remove(userId)
    }
}
