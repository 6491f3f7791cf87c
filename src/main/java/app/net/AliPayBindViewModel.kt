/*
 * Drives Alipay and WeChat binding for a wallet screen. Each public method shows loading, runs a
 * request through applyObservableSchedulers, and reports back through LiveData, a toast or by
 * finishing activity2. Alipay binding is a chain. verifyFace fetches auth info and hands its
 * infostr to AlipayCallback. Only a successful auth that carries a code goes on to bindAlipay,
 * along with the face image URL and verify code. Binding and unbinding keep the cached user's
 * Alipay wallet flag in step through updateWalletBind.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.bean.AliPayAuthData
import com.umbrella.im.xianxin.bean.AliPayBindInfo
import com.umbrella.im.xianxin.bean.PayPwdBean
import com.umbrella.im.xianxin.util.WalletEnum
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net
import com.umbrella.im.xxcore.util.UserCache

class AliPayBindViewModel : BaseViewModel() {

    /**
     * Latest bind result. bindOpenId sets it to true, and bindAlipay sets it to whether the server
     * returned a non-empty Alipay user id.
     */
    private val bound = MutableLiveData<Boolean>()

    val boundLiveData: MutableLiveData<Boolean>
        get() = bound

    /**
     * Written only by checkPayPwdSet.
     */
    private val payPwdSet = MutableLiveData<Boolean>()

    val payPwdSetLiveData: MutableLiveData<Boolean>
        get() = payPwdSet

    /**
     * Reached only from verifyFace after a successful Alipay auth, and livingBodyState receives
     * verifyFace's verifyCode.
     */
    private fun bindAlipay(authCode: String, faceImgUrl: String, livingBodyState: String) {
        view.showLoading()

        WalletApi2.bindAliPay(authCode, faceImgUrl, livingBodyState)
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<AliPayBindInfo>>(view) {
                override fun onSuccess(t: BaseNetBean<AliPayBindInfo>) {
                    // A null body or a missing or empty alipayUserId counts as not bound, so both
                    // the cache and boundLiveData get false.
                    val bindSuc = t.body?.alipayUserId?.isNotEmpty() == true
                    updateWalletBind(bindSuc)
                    view.hideLoading()
                    boundLiveData.value = bindSuc
                }

                override fun onError(e: Throwable) {
                    view.hideLoading()
                    // An error with any other code leaves the cached flag and boundLiveData
                    // unchanged.
                    val error = parseErrorBean(activity2, e, false)
                    // 错误码10030001时按未绑定处理
                    if (error?.errorCode == 10030001L) {
                        updateWalletBind(false)
                    }
                }
            })
    }

    /**
     * Sets the flag on the first cached active wallet whose id matches the Alipay wallet id. It
     * saves the user even when there are no active wallets or no match, leaving the cache
     * unchanged.
     */
    private fun updateWalletBind(bind: Boolean) {
        val cache = UserCache.instance.user
        val wallets = cache.activeWallets
        if (!wallets.isNullOrEmpty()) {
            for (walletInfo in wallets) {
                if (walletInfo.walletId == WalletEnum.WALLET_ALIPAY.id) {
                    walletInfo.bind = bind
                    break
                }
            }
        }
        UserCache.instance.saveUser(cache)
    }

    //核身
    fun verifyFace(faceImageUrl: String, verifyCode: String) {
        view.showLoading()
        Net.instance.create(WalletApi::class.java).getAlipayAuth()
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<AliPayAuthData>>(view) {
                override fun onSuccess(t: BaseNetBean<AliPayAuthData>) {
                    view.hideLoading()
                    // A null body ends the flow after loading is hidden, with no auth started.
                    t.body?.let {
                        val authCallback = AlipayCallback(object : ResultCallback4 {
                            override fun onAuthResult(authResult: AuthResult) {
                                if (authResult.isSuccess) {
                                    // A successful result with a null authCode is dropped without
                                    // any message.
                                    authResult.authCode?.let { authCode ->
                                        bindAlipay(authCode, faceImageUrl, verifyCode)
                                    }
                                } else {
                                    ToastUtil.show(authResult.memo)
                                }
                            }

                            override fun onPayResult(payResult: PayResult) {
                            }

                            override fun onError(e: Throwable) {
                                ToastUtil.show("绑定失败")
                            }
                        })
                        authCallback.startAuth(activity2, it.infostr)
                    }
                }
            })
    }

    fun bindOpenId(openId: String) {
        view.showLoading()
        HttpClient.bindWechat(openId)
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<Any>>(view) {
                override fun onSuccess(t: BaseNetBean<Any>) {
                    view.hideLoading()
                    boundLiveData.value = true
                }
            })
    }

    fun unbindAlipay() {
        view.showLoading()

        // Unbinding goes through WalletApi2.confirmOpen. On success it clears the cached Alipay
        // flag, shows a toast and closes the screen.
        WalletApi2.confirmOpen()
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<Any>>(view) {
                override fun onSuccess(t: BaseNetBean<Any>) {
                    updateWalletBind(false)
                    view.hideLoading()
                    ToastUtil.show(activity2.getString(R.string.unbind_success))
                    activity2.finish()
                }

                override fun onError(e: Throwable) {
                    view.hideLoading()
                    val error = parseErrorBean(activity2, e, false)
                    // The same error code that bindAlipay treats as not bound counts here as a
                    // finished unbind, so the user sees the success outcome.
                    if (error?.errorCode == 10030001L) {
                        updateWalletBind(false)
                        ToastUtil.show(activity2.getString(R.string.unbind_success))
                        activity2.finish()
                    }else {
                        ToastUtil.show(error?.errMsg)
                    }
                }
            })
    }

    fun unbindOpenId() {
        view.showLoading()
        // Sends HttpClient.resetPayPassword. Unlike unbindAlipay, it changes no cached wallet flag
        // and only shows a toast and closes the screen.
        HttpClient.resetPayPassword()
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<Any>>(view) {
                override fun onSuccess(t: BaseNetBean<Any>) {
                    view.hideLoading()
                    ToastUtil.show(activity2.getString(R.string.unbind_success))
                    activity2.finish()
                }
            })
    }

    fun checkPayPwdSet() {
        view.showLoading()

        Net.instance.create(WalletApi::class.java).checkPaymentPassword()
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<PayPwdBean>>(view) {
                override fun onSuccess(t: BaseNetBean<PayPwdBean>) {
                    view.hideLoading()
                    // Only an isSetPwd of exactly 1 gives true, while 0, any other value or a null
                    // body gives false.
                    payPwdSetLiveData.value = t.body?.isSetPwd == 1
                }
            })
    }
}
