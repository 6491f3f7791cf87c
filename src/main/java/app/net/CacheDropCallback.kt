/*
 * Consumer whose accept discards the incoming bean and only passes its stored group id to
 * CacheModel.clear.
 */
package app.net

import com.umbrella.im.im_core.model.CacheModel
import com.umbrella.im.xxcore.bean.BaseNetBean
import io.reactivex.functions.Consumer

internal class CacheDropCallback(private val groupId: String) : Consumer<BaseNetBean<Any>> {
    override fun accept(bean: BaseNetBean<Any>?) {
        CacheModel.instance.clear(groupId)
    }
}
