package app.net

import com.umbrella.im.db.DBClient
import com.umbrella.im.db.table.Group
import com.umbrella.im.xxcore.bean.BaseNetBean

internal object GroupSaveCallback : Consumer<BaseNetBean<Group>> {
    override fun accept(bean: BaseNetBean<Group>?) {
        // A null bean or body skips saving and both refreshes.
        bean?.body?.let {
            DBClient.instance.groupTable.save(it)

            // Both refreshes start on the single scheduler and are not awaited; a missing groupId
            // is sent as "".
            ChatApi.instance.queryByGroupId(it.groupId ?: "")
                .subscribeOn(RxJavaSchedulers.single)
                .subscribe(EmptyGroupErrorHandler)

            ChatApi.instance.getGroupMembers(it.groupId ?: "")
                .subscribeOn(RxJavaSchedulers.single)
                .subscribe(EmptyGroupMembersErrorHandler)
        }
    }
}
