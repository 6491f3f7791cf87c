/*
 * Exchanges a WeChat authorization code for an access token, then WxUserInfoMapper uses that token
 * and the openid to fetch the user profile, all in one chained Single. The result is posted to
 * wxLoginResult as true with the user or false with null, and the loading view is hidden on both
 * paths.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.xianxin.bean.WXDataBean
import com.umbrella.im.xianxin.bean.WXUser
import com.umbrella.im.xxcore.http.Net
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

class WxLoginViewModel : BaseViewModel() {

    val wxLoginResult = MutableLiveData<Pair<Boolean, WXUser?>>()

    fun loginWithCode(code: String) {
        view.showLoading()
        val api = Net.getInstance().create(WeChatApi::class.java)
        api.fetchAccessToken(
            mapOf(
                "appid" to "YOUR_WECHAT_APP_ID",
                "secret" to "YOUR_WECHAT_APP_SECRET",
                "code" to code,
                "grant_type" to "authorization_code"
            )
        )
            .flatMap(WxUserInfoMapper(api))
            .compose(applySingleSchedulers())
            .subscribe(object : SingleObserver<WXUser> {
                // No Disposable is kept, so the request cannot be cancelled from here and runs to
                // completion.
                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(t: WXUser) {
                    view.hideLoading()
                    wxLoginResult.value = true to t
                }

                override fun onError(e: Throwable) {
                    view.hideLoading()
                    ToastUtil.show("授权失败")
                    wxLoginResult.value = false to null
                }
            })
    }

    /**
     * 将令牌转换为用户信息
     */
    private class WxUserInfoMapper(private val api: WeChatApi) : Function<WXDataBean, Single<WXUser>> {
        /**
         * Runs inside flatMap, so when the token call fails this step is skipped and the error
         * goes straight to onError.
         */
        override fun apply(it: WXDataBean): Single<WXUser> {
            return api.fetchUserInfo(
                mapOf(
                    "access_token" to it.access_token,
                    "openid" to it.openid
                )
            )
        }
    }

}
