package app.net

import com.umbrella.im.db.DBClient
import com.umbrella.im.im_core.model.CacheModel
import com.umbrella.im.xxcore.bean.BaseNetBean

internal class MemberUpdateCallback(
    private val groupId: String,
    private val userId: String
) : Consumer<BaseNetBean<Any>> {
    override fun accept(bean: BaseNetBean<Any>?) {
        // Dismisses the group for this user, then drops that user from the cache.
        DBClient.instance.groupTable.dismiss(groupId, userId)

        CacheModel.instance.remove(userId)
    }
}
