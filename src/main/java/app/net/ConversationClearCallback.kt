package app.net

import com.umbrella.im.db.DBClient
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.xxcore.bean.BaseNetBean
import io.reactivex.functions.Consumer

internal class ConversationClearCallback(
    private val groupId: String,
    private val targetType: MsgTargetTypeEnum
) : Consumer<BaseNetBean<Any>> {
    override fun accept(bean: BaseNetBean<Any>?) {
        // Unpins what the state callback pinned: deletes the state row and sets top state 0 on the
        // conversation, and on the group or friend for group and MAM targets.
        DBClient.instance.getDatabase().conversationStateDao().deleteByTarget(groupId, targetType)
        DBClient.instance.getDatabase().conversationDao().updateTopState(
            groupId,
            targetType,
            0
        )
        when (targetType) {
            MsgTargetTypeEnum.GROUP ->
                DBClient.instance.getDatabase().groupDao().updateTopState(groupId, 0)
            MsgTargetTypeEnum.MAM ->
                DBClient.instance.getDatabase().friendDao().updateTopState(groupId, 0)
            else -> {}
        }
    }
}
