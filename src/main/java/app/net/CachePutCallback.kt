/*
 * Consumer that ignores the incoming bean and passes its two constructor strings, group id first
 * and then second, to CacheModel.put.
 */
package app.net

import com.umbrella.im.im_core.model.CacheModel
import com.umbrella.im.xxcore.bean.BaseNetBean
import io.reactivex.functions.Consumer

internal class CachePutCallback(
    private val groupId: String,
    private val second: String
) : Consumer<BaseNetBean<Any>> {
    override fun accept(bean: BaseNetBean<Any>?) {
        CacheModel.instance.put(groupId, second)
    }
}
