/*
 * Consumer that ignores the bean, null or not, and passes the stored group id to CacheModel.clear.
 */
package app.net

import com.umbrella.im.im_core.model.CacheModel
import com.umbrella.im.xxcore.bean.BaseNetBean
import io.reactivex.functions.Consumer

internal class CacheInvalidateCallback(
    private val groupId: String
) : Consumer<BaseNetBean<Any>> {
    override fun accept(bean: BaseNetBean<Any>?) {
        CacheModel.instance.clear(groupId)
    }
}
