package app.net

import com.umbrella.im.xianxin.bean.Collect
import com.umbrella.im.xianxin.bean.CollectBean
import com.umbrella.im.xianxin.bean.PageBean
import com.umbrella.im.xxcore.bean.BaseNetBean
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit endpoints: every call is a POST with a body. Results arrive as BaseNetBean wrapped in
 * Observable.
 */
@JvmSuppressWildcards
interface FavoriteApi2 {

    /**
     * 获取收藏列表
     */
    @POST("favorite/favoriteList")
    fun getFavoriteList(@Body params: Map<String, Any>): Observable<BaseNetBean<PageBean<Collect>>>

    /**
     * 添加收藏
     */
    @POST("favorite/addFavorite")
    fun addFavorite(@Body collectModel: List<CollectBean>): Observable<BaseNetBean<Any>>

    /**
     * 删除收藏
     */
    @POST("favorite/delFavorite")
    fun delFavorite(@Body params: Map<String, Any>): Observable<BaseNetBean<Any>>
}
