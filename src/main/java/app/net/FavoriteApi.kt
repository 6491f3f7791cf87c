/*
 * Exposes three favorite requests. Each one creates a FavoriteApi2 service from Net.instance and
 * returns that service's Observable as it is. Scheduling and subscription are left to the caller.
 */
package app.net

import com.umbrella.im.xianxin.bean.Collect
import com.umbrella.im.xianxin.bean.CollectBean
import com.umbrella.im.xianxin.bean.PageBean
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net
import io.reactivex.Observable

object FavoriteApi {
    fun deleteCollects(datas:List<CollectBean>): Observable<BaseNetBean<Any>> {
        return Net.instance
            .create(FavoriteApi2::class.java).addFavorite(datas)
    }

    fun cancelFavorite(favoriteId: String): Observable<BaseNetBean<Any>> {
        return Net.instance
            .create(FavoriteApi2::class.java)
            .delFavorite(mapOf("favoriteId" to favoriteId))
    }

    fun getFavorites(current: Int, size: Int, favoriteType: Int?): Observable<BaseNetBean<PageBean<Collect>>> {
        val tmpData = HashMap<String, Any>().apply {
            put("current", current)
            put("size", size)
            // A null favoriteType leaves the key out, so only paging is sent; getFavorites(1, 20,
            // null) sends {current=1, size=20}.
            favoriteType?.let {
                put("favoriteType", it)
            }
        }
        return Net.instance
            .create(FavoriteApi2::class.java)
            .getFavoriteList(tmpData)
    }
}
