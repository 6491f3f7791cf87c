/*
 * Ignores the bean and passes the constructor's state and group id to
 * groupTable.updateGroupNotify.
 */
package app.net

import com.umbrella.im.db.DBClient
import com.umbrella.im.xxcore.bean.BaseNetBean
import io.reactivex.functions.Consumer

internal class StateUpdateCallback(
    private val state: Int,
    private val groupId: String
) : Consumer<BaseNetBean<Any>> {
    override fun accept(bean: BaseNetBean<Any>?) {
        DBClient.instance.groupTable.updateGroupNotify(state, groupId)
    }
}
