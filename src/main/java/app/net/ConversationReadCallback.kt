package app.net

import com.umbrella.im.db.DBClient
import com.umbrella.im.im_core.model.CacheModel
import com.umbrella.im.xxcore.bean.BaseNetBean

internal class ConversationReadCallback(
    private val read: Boolean,
    private val conversationId: String,
    private val targetId: String,
    private val seq: Long?
) : Consumer<BaseNetBean<Any>> {
    override fun accept(bean: BaseNetBean<Any>?) {
        // A full read marks every message read; otherwise only messages before seq are marked, and
        // nothing is when seq is null.
        if (read) {
            DBClient.instance.messageTable.updateAllSeqRead(conversationId, targetId, true)
        } else {
            if (seq != null) {
                DBClient.instance.messageTable.updateSeqReadBefore(seq)
            }
        }
        // The cache update runs on both paths.
        CacheModel.instance.put(targetId, conversationId)
    }
}
