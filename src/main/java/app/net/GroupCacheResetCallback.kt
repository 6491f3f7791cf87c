/*
 * Consumer that ignores the bean and calls CacheModel.clear with the group id it was constructed
 * with.
 */
package app.net

import com.umbrella.im.im_core.model.CacheModel
import com.umbrella.im.xxcore.bean.BaseNetBean
import io.reactivex.functions.Consumer

internal class GroupCacheResetCallback(
    private val groupId: String
) : Consumer<BaseNetBean<Any>> {
    override fun accept(bean: BaseNetBean<Any>?) {
        CacheModel.instance.clear(groupId)
    }
}
