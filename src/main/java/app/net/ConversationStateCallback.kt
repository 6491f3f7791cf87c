package app.net

import com.umbrella.im.db.DBClient
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.db.table.ConversationState
import com.umbrella.im.xxcore.bean.BaseNetBean
import io.reactivex.functions.Consumer

internal class ConversationStateCallback(
    private val groupId: String,
    private val targetType: MsgTargetTypeEnum
) : Consumer<BaseNetBean<Any>> {
    override fun accept(bean: BaseNetBean<Any>?) {
        // Pins the conversation: state row with top state 1 and priority 999, then top state 1 on
        // the conversation.
        DBClient.instance.getDatabase().conversationStateDao().insert(
            ConversationState(groupId, targetType, 1, 999)
        )
        DBClient.instance.getDatabase().conversationDao().updateTopState(groupId, targetType, 1)
        // Only group and MAM targets carry the pin on the group or friend as well.
        when (targetType) {
            MsgTargetTypeEnum.GROUP -> DBClient.instance.getDatabase().groupDao().updateTopState(groupId, 1)
            MsgTargetTypeEnum.MAM -> DBClient.instance.getDatabase().friendDao().updateTopState(groupId, 1)
            else -> {}
        }
    }
}
