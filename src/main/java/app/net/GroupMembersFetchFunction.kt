/*
 * Function that turns any upstream bean into the GroupApi getGroupMembers request for the stored
 * group id and never reads that bean. Each emitted member list that has a body is cached through
 * ChatApi.cacheGroupMembers before it reaches downstream, because doOnNext runs ahead of the
 * emission.
 */
package app.net

import com.umbrella.im.db.table.GroupMember
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

internal class GroupMembersFetchFunction(
    private val groupId: String
) : Function<BaseNetBean<Any>, Observable<BaseNetBean<List<GroupMember>>>> {
    override fun apply(t: BaseNetBean<Any>): Observable<BaseNetBean<List<GroupMember>>> {
        return Net.instance.create(GroupApi::class.java)
            .getGroupMembers(
                mapOf("groupId" to groupId)
            )
            .doOnNext(object : Consumer<BaseNetBean<List<GroupMember>>> {
                override fun accept(bean: BaseNetBean<List<GroupMember>>?) {
                    bean?.body?.let {
                        ChatApi.instance.cacheGroupMembers(groupId, it)
                    }
                }
            })
    }
}
