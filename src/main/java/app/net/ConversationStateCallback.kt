package app.net

import com.umbrella.im.db.DBClient
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.db.table.ConversationState
import com.umbrella.im.xxcore.bean.BaseNetBean

internal class ConversationStateCallback(
    private val groupId: String,
    private val targetType: MsgTargetTypeEnum
) : Consumer<BaseNetBean<Any>> {
    override fun accept(bean: BaseNetBean<Any>?) {
        // Saves state 1 with 999 for this conversation, then cleans local messages using the same
        // 1.
        DBClient.instance.conversationStateTable.save(
            ConversationState(groupId, targetType, 1, 999)
        )
        DBClient.instance.conversationTable.cleanGroupLocalReceiveMsg(groupId, targetType, 1)
        // Only group and MAM targets get an unread count set; other target types skip this step.
        when (targetType) {
            MsgTargetTypeEnum.GROUP -> DBClient.instance.groupTable.setUnreadCount(groupId, 1)
            MsgTargetTypeEnum.MAM -> DBClient.instance.mamTable.setUnreadCount(groupId, 1)
            else -> {}
        }
    }
}
