/*
 * When the bean has a body, stores the group and renames the group conversation to its name, using
 * an empty string when the name is null. If cacheState is 1 and cacheTime is set, it also deletes
 * that group's message history older than the cutoff. A null bean or body does nothing.
 */
package app.net

import com.umbrella.im.db.DBClient
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.db.table.Group
import com.umbrella.im.xxcore.bean.BaseNetBean
import io.reactivex.functions.Consumer

internal class GroupCacheCallback(private val groupId: String) : Consumer<BaseNetBean<Group>> {
    override fun accept(bean: BaseNetBean<Group>?) {
        bean?.body?.let {
            DBClient.instance.groupTable.insertGroup(it)
            DBClient.instance.conversationTable.updateTargetName(
                groupId,
                MsgTargetTypeEnum.GROUP,
                it.groupName ?: ""
            )

            it.cacheState?.let { state ->
                if (state == 1 && it.cacheTime != null) {
                    // cacheTime 单位为小时
                    val pastTime = System.currentTimeMillis() - (it.cacheTime ?: 0).toLong() * 60 * 60 * 1000
                    DBClient.instance.messageHistoryTable.deleteBefore(
                        pastTime, groupId, MsgTargetTypeEnum.GROUP
                    )
                }
            }
        }
    }
}
