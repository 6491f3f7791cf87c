/*
 * Runs wallet and payment requests for a screen and publishes each response body through its own
 * LiveData. Nearly every method follows one path: show the loading view, build an RxJava request,
 * apply applyObservableSchedulers, then hide the loading view in the NetCallback success handler
 * and post the body. The methods share no state besides these LiveData, so they can be called in
 * any order. Observers react only to the LiveData that matches the call they made.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.xianxin.bean.AliPayBean
import com.umbrella.im.xianxin.bean.NewAliPayBean
import com.umbrella.im.xianxin.bean.NewPayValidateBean
import com.umbrella.im.xianxin.bean.PayRateBean
import com.umbrella.im.xianxin.bean.PayTokenBean
import com.umbrella.im.xianxin.bean.PayUserInfoBean
import com.umbrella.im.xianxin.util.WalletEnum
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net

class PaymentViewModel : BaseViewModel() {
    /**
     * These are set with setValue from the success handlers. LiveData requires the main thread for
     * that, so each handler relies on the schedulers from applyObservableSchedulers to deliver
     * results there.
     */
    val tokenLiveData = MutableLiveData<PayTokenBean>()
    val validateLiveData = MutableLiveData<NewPayValidateBean>()
    val rateLiveData = MutableLiveData<PayRateBean>()
    val payResultLiveData = MutableLiveData<PayResult>()
    val orderLiveData = MutableLiveData<FaceAuth>()
    val needRechargeLiveData = MutableLiveData<Boolean>()
    val userInfoLiveData = MutableLiveData<PayUserInfoBean>()
    val aliPayLiveData = MutableLiveData<NewAliPayBean>()

    /**
     * Sends the amount as the "amount" field of a new order. Unlike most loaders here, it posts
     * only a non-null body, so aliPayLiveData never receives null from this call.
     */
    fun recharge(rechargeAmount: String) {
        view.showLoading()
        Net.instance
            .create(WalletApi::class.java)
            .createIkudotPayOrder(mutableMapOf("amount" to rechargeAmount))
            .compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<NewAliPayBean>>(view) {
                override fun onSuccess(t: BaseNetBean<NewAliPayBean>) {
                    view.hideLoading()
                    t.body?.let {
                        aliPayLiveData.value = it
                    }
                }
            })
    }

    /**
     * Decrypts orderInfoEncryption with DES3Util and starts the payment from activity2. Nothing
     * starts when the body or that field is null. Only the pay result reaches payResultLiveData;
     * AlipayCallback's auth and error callbacks do nothing.
     */
    fun payByAlipay(amount: String) {
        view.showLoading()
        WalletApi2.createAliPayOrder(amount)
            .compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<AliPayBean>>(view) {
                override fun onSuccess(t: BaseNetBean<AliPayBean>) {
                    view.hideLoading()
                    t.body?.let { aliPayBean ->
                        aliPayBean.orderInfoEncryption?.let { orderInfoEncryption ->
                            val alipay = AlipayCallback(object : ResultCallback4 {
                                override fun onPayResult(result: PayResult) {
                                    payResultLiveData.value = result
                                }

                                override fun onAuthResult(result: AuthResult) {}
                                override fun onError(e: Throwable) {}
                            })
                            alipay.startPay(
                                activity2,
                                DES3Util.decode(orderInfoEncryption, "YOUR_ALIPAY_PAY_DES_KEY")
                            )
                        }
                    }
                }
            })
    }

    fun loadUserInfo(type: Int) {
        view.showLoading()
        WalletApi2.getUserPayInfo(type)
            .compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<PayUserInfoBean>>(view) {
                override fun onSuccess(t: BaseNetBean<PayUserInfoBean>) {
                    view.hideLoading()
                    // Posts the body as is, so observers may receive null when the response
                    // carries none.
                    userInfoLiveData.setValue(t.body)
                }
            })
    }

    /**
     * Runs without the loading view, and the rate body is posted even when it is null.
     */
    fun loadRate(amount: Double, walletType: WalletEnum) {
        WalletApi2.getPayRate(amount, walletType)
            .compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<PayRateBean>>(view) {
                override fun onSuccess(t: BaseNetBean<PayRateBean>) {
                    rateLiveData.value = t.body
                }
            })
    }

    fun loadOrder() {
        view.showLoading()
        Net.instance
            .create(FaceApi::class.java)
            .getFaceAuth()
            .compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<FaceAuth>>(view) {
                override fun onSuccess(t: BaseNetBean<FaceAuth>) {
                    view.hideLoading()
                    orderLiveData.value = t.body
                }
            })
    }

    fun requestToken(amount: String) {
        view.showLoading()
        WalletApi2.getPayToken(amount.toDouble())
            .compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<PayTokenBean>>(view) {
                override fun onSuccess(t: BaseNetBean<PayTokenBean>) {
                    view.hideLoading()
                    tokenLiveData.value = t.body
                }
            })
    }

    fun validatePay(amount: String) {
        view.showLoading()
        WalletApi2.validateTransfer(amount)
            .compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<NewPayValidateBean>>(view) {
                override fun onSuccess(t: BaseNetBean<NewPayValidateBean>) {
                    view.hideLoading()
                    validateLiveData.value = t.body
                }

                // Overrides error handling. When parseErrorWithView returns a parsed error,
                // loading is hidden and its message is shown, as empty text if errMsg is null. For
                // error code 30030006, needRechargeLiveData is also set to true. A null result
                // leads to nothing more here.
                override fun onError(e: Throwable) {
                    parseErrorWithView(e, view)?.let {
                        view.hideLoading()
                        view.showMessage(it.errMsg ?: "")
                        if (it.errorCode == 30030006L) {
                            needRechargeLiveData.setValue(true)
                        }
                    }
                }
            })
    }
}
