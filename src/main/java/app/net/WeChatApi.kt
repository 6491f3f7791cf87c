/*
 * Declares Retrofit calls to WeChat's OAuth endpoints that exchange query parameters for an access
 * token or a user profile, each returned as an RxJava Single.
 */
package app.net

import com.umbrella.im.xianxin.bean.WXDataBean
import com.umbrella.im.xianxin.bean.WXUser
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.QueryMap

@JvmSuppressWildcards
interface WeChatApi {

    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    fun fetchAccessToken(@QueryMap params: Map<String,Any>): Single<WXDataBean>

    @GET("https://api.weixin.qq.com/sns/userinfo")
    fun fetchUserInfo(@QueryMap params: Map<String,Any>): Single<WXUser>

}
