/*
 * Applies a group transfer result by writing the given state onto the transfer info and inserting
 * it into the transfer table. For state 1, the group's cache entry is first cleared and then given
 * transUserId followed by userId.
 */
package app.net

import com.umbrella.im.db.DBClient
import com.umbrella.im.db.table.GroupTransInfo
import com.umbrella.im.im_core.model.CacheModel
import com.umbrella.im.xxcore.bean.BaseNetBean
import io.reactivex.functions.Consumer

internal class GroupTransferStateCallback(
    private val state: Int,
    private val info: GroupTransInfo
) : Consumer<BaseNetBean<Any>> {
    override fun accept(bean: BaseNetBean<Any>?) {
        if (state == 1) {
            // The !! operators throw if groupId, transUserId or userId is null, and then the
            // insert below is not reached.
            CacheModel.instance.clear(info.groupId!!)
            CacheModel.instance.put(info.groupId!!, info.transUserId!!)
            CacheModel.instance.put(info.groupId!!, info.userId!!)
        }

        info.state = state
        DBClient.instance.groupTransInfoTable.insert(info)
    }
}
