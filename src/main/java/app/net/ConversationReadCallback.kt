package app.net

import com.umbrella.im.db.DBClient
import com.umbrella.im.im_core.model.CacheModel
import com.umbrella.im.xxcore.bean.BaseNetBean
import io.reactivex.functions.Consumer

internal class ConversationReadCallback(
    private val read: Boolean,
    private val conversationId: String,
    private val targetId: String,
    private val seq: Long?
) : Consumer<BaseNetBean<Any>> {
    override fun accept(bean: BaseNetBean<Any>?) {
        // A group request is marked passed by member and group id; otherwise the request row with
        // the local id seq is deleted, and nothing is when seq is null.
        if (read) {
            DBClient.instance.getDatabase().newFriendDao().updatePassStateByGroup(conversationId, targetId, true)
        } else {
            if (seq != null) {
                DBClient.instance.getDatabase().newFriendDao().deleteById(seq)
            }
        }
        // The member is cached on both paths.
        CacheModel.instance.put(targetId, conversationId)
    }
}
