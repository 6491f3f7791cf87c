/*
 * Consumer that ignores the bean and calls ChatApi.clearLocalGroup with its group id.
 */
package app.net

import com.umbrella.im.xxcore.bean.BaseNetBean
import io.reactivex.functions.Consumer

internal class GroupKeyCallback(
    private val groupId: String
) : Consumer<BaseNetBean<Any>> {
    override fun accept(bean: BaseNetBean<Any>?) {
        ChatApi.instance.clearLocalGroup(groupId)
    }
}
