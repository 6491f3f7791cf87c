package app.net

import com.umbrella.im.db.DBClient
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.xxcore.bean.BaseNetBean

internal class ConversationClearCallback(
    private val groupId: String,
    private val targetType: MsgTargetTypeEnum
) : Consumer<BaseNetBean<Any>> {
    override fun accept(bean: BaseNetBean<Any>?) {
        // Unlike the state callback, this truncates the stored state and cleans with 0, then
        // zeroes the unread count for group and MAM targets.
        DBClient.instance.conversationStateTable.truncate(groupId, targetType)
        DBClient.instance.conversationTable.cleanGroupLocalReceiveMsg(
            groupId,
            targetType,
            0
        )
        when (targetType) {
            MsgTargetTypeEnum.GROUP ->
                DBClient.instance.groupTable.setUnreadCount(groupId, 0)
            MsgTargetTypeEnum.MAM ->
                DBClient.instance.mamTable.setUnreadCount(groupId, 0)
            else -> {}
        }
    }
}
