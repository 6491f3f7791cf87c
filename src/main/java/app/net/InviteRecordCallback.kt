/*
 * Copies inviter name, type, avatar URL and record time from a membership record onto the stored
 * member row. Only a body with a non-empty userId triggers the update.
 */
package app.net

import com.umbrella.im.db.DBClient
import com.umbrella.im.xianxin.bean.GroupMemberRecord
import com.umbrella.im.xxcore.bean.BaseNetBean
import io.reactivex.functions.Consumer

internal class InviteRecordCallback(
    private val groupId: String,
    private val userId: String
) : Consumer<BaseNetBean<GroupMemberRecord>> {
    override fun accept(bean: BaseNetBean<GroupMemberRecord>?) {
        bean?.body?.let { body ->
            if (!body.userId.isNullOrEmpty()) {
                // The update targets the group and user passed to the constructor, not the ids
                // inside the body.
                DBClient.instance.groupMemberTable.updateInviter(
                    body.invitePeopleName,
                    body.type,
                    body.invitePeopleUrl,
                    body.groupMemberRecordTime,
                    groupId,
                    userId
                )
            }
        }
    }
}
