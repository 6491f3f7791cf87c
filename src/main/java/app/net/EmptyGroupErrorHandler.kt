/*
 * BiConsumer that does nothing with either the group result or the error, so subscribing with it
 * discards both.
 */
package app.net

import com.umbrella.im.db.table.Group
import com.umbrella.im.xxcore.bean.BaseNetBean
import io.reactivex.functions.BiConsumer as ResultBiConsumer

internal object EmptyGroupErrorHandler : ResultBiConsumer<BaseNetBean<Group>, Throwable> {
    override fun accept(t: BaseNetBean<Group>?, u: Throwable?) {}
}
