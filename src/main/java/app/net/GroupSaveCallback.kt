/*
 * Stores a received group, then starts two background loads through ChatApi on the single
 * scheduler: the group by its id, and its member list, which singleOrError narrows to exactly one
 * item. Results and errors of both go to the do-nothing handlers. A null group id is sent as an
 * empty string.
 */
package app.net

import com.umbrella.im.db.DBClient
import com.umbrella.im.db.table.Group
import com.umbrella.im.xxcore.bean.BaseNetBean
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

internal object GroupSaveCallback : Consumer<BaseNetBean<Group>> {
    override fun accept(bean: BaseNetBean<Group>?) {
        bean?.body?.let {
            DBClient.instance.groupTable.insertGroup(it)

            ChatApi.instance.queryByGroupId(it.groupId ?: "")
                .subscribeOn(Schedulers.single())
                .subscribe(EmptyGroupErrorHandler)

            ChatApi.instance.getGroupMembers(it.groupId ?: "")
                .singleOrError().subscribeOn(Schedulers.single())
                .subscribe(EmptyGroupMembersErrorHandler)
        }
    }
}
