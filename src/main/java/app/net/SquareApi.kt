/*
 * Declares Retrofit endpoints for the square feature: paged square posts, adding a post, deducting
 * chat gift amounts, and listing pay types and gifts. Each returns an RxJava Observable of a
 * wrapped response.
 */
package app.net

import com.umbrella.im.xianxin.bean.PageBean
import com.umbrella.im.xianxin.bean.SquareGiftBean
import com.umbrella.im.xianxin.bean.SquareInfoBean
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.bean.NewPayTypeBean
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * JvmSuppressWildcards keeps the Map<String, Any> body types free of Java wildcards, which
 * Retrofit needs to resolve the parameter type.
 */
@JvmSuppressWildcards
interface SquareApi {

    @POST("userLoveSquare/squareInfoPage")
    fun getSquareInfoPage(@Body req: Map<String, Any>): Observable<BaseNetBean<PageBean<SquareInfoBean>>>

    @POST("userLoveSquare/addUserLoveSquareInfo")
    fun addSquareInfo(@Body req: Map<String, Any>): Observable<BaseNetBean<Any>>

    @POST("chatGigtInfo/chatGiftInfoSubtractAmount")
    fun subtractChatGiftAmount(@Body req: Map<String, Any>): Observable<BaseNetBean<Any>>

    @POST("chatGigtInfo/getSquareMethoditemList")
    fun getSquarePayTypes(): Observable<BaseNetBean<List<NewPayTypeBean>>>

    @POST("chatGigtInfo/getListChatGiftInfo")
    fun getGiftList(): Observable<BaseNetBean<List<SquareGiftBean>>>
}
