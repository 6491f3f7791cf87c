/*
 * BiConsumer that does nothing with the member list result or the error, so subscribing with it
 * discards both.
 */
package app.net

import com.umbrella.im.db.table.GroupMember
import com.umbrella.im.xxcore.bean.BaseNetBean
import io.reactivex.functions.BiConsumer as ResultBiConsumer

internal object EmptyGroupMembersErrorHandler : ResultBiConsumer<BaseNetBean<List<GroupMember>>, Throwable> {
    override fun accept(t: BaseNetBean<List<GroupMember>>?, u: Throwable?) {}
}
