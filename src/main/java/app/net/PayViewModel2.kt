/*
 * Runs wallet requests through WalletApi2 and a FaceApi service, each on
 * applyObservableSchedulers, and publishes the results to LiveData fields for an observing screen.
 * The loading methods show the view's loading dialog before subscribing and close it in onSuccess,
 * while loadRate and refreshUserInfo update without a dialog. userInfo is written by both
 * loadUserInfo and refreshUserInfo, so whichever response arrives last wins. withdraw and transfer
 * share one error path, which toasts the server message and sets needPassword on one specific
 * error code.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.xianxin.bean.PayRateBean
import com.umbrella.im.xianxin.bean.PayTokenBean
import com.umbrella.im.xianxin.bean.PayUserInfoBean
import com.umbrella.im.xianxin.util.WalletEnum
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net
import com.umbrella.im.xxcore.util.md532

class PayViewModel2 : RequestViewModel() {
    val rate: MutableLiveData<PayRateBean> = MutableLiveData()
    val token: MutableLiveData<PayTokenBean> = MutableLiveData()
    val userInfo: MutableLiveData<PayUserInfoBean> = MutableLiveData()

    /**
     * Holds the payment configuration from FaceApi; it is null when the response body is empty.
     */
    val payConfig: MutableLiveData<FaceAuth?> = MutableLiveData()
    /**
     * Set to true only when withdraw or transfer succeeds, and never set back to false in this
     * class.
     */
    val transferSuccess: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Set to true when either transfer call fails with error code 10010025; it is never cleared
     * here.
     */
    val needPassword: MutableLiveData<Boolean> = MutableLiveData()

    fun loadUserInfo(userId: Int) {
        view.showLoadingDialog()
        WalletApi2.getUserPayInfo(userId)
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<PayUserInfoBean>>(view) {
                override fun onSuccess(t: BaseNetBean<PayUserInfoBean>) {
                    view.closeLoadingDialog()
                    userInfo.value = t.body
                }
            })
    }

    /**
     * Shows no loading dialog; rate becomes null if the response body is null.
     */
    fun loadRate(amount: Double, walletType: WalletEnum) {
        WalletApi2.getRateByWallet(amount, walletType)
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<PayRateBean?>>(view) {
                override fun onSuccess(t: BaseNetBean<PayRateBean?>) {
                    rate.value=t.body
                }
            })
    }

    fun refreshUserInfo() {
        WalletApi2.getCurrentPayUser()
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<PayUserInfoBean?>>(view) {
                override fun onSuccess(t: BaseNetBean<PayUserInfoBean?>) {
                    userInfo.value = t.body
                }
            })
    }

    /**
     * Requests a recharge token for the amount; the result, which may be null, goes to token.
     */
    fun loadToken(amount: Double) {
        view.showLoadingDialog()
        WalletApi2.getRechargeToken(amount)
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<PayTokenBean?>>(view) {
                override fun onSuccess(t: BaseNetBean<PayTokenBean?>) {
                    view.closeLoadingDialog()
                    token.value = t.body
                }
            })
    }

    fun loadPayConfig() {
        view.showLoadingDialog()
        Net.instance
            .create(FaceApi::class.java)
            .payConfig
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<FaceAuth?>>(view) {
                override fun onSuccess(t: BaseNetBean<FaceAuth?>) {
                    view.closeLoadingDialog()

                    payConfig.value = t.body
                }
            })
    }

    /**
     * The password leaves this method only as its md532 value.
     */
    fun withdraw(amount: Double, password: String) {
        view.showLoadingDialog()
        WalletApi2
            .payTransfer(amount, password.md532())
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<Any?>>(view) {
                override fun onSuccess(t: BaseNetBean<Any?>) {
                    view.closeLoadingDialog()

                    transferSuccess.value = true
                }

                override fun onError(e: Throwable) {
                    // When this returns null, the handler does nothing more, so the dialog is not
                    // closed and no toast is shown here.
                    val targetError = parseErrorWithView(e, view, false)
                    if (targetError != null) {
                        view.closeLoadingDialog()
                        // A missing message becomes an empty toast rather than a null dereference.
                        view.showToast(if (targetError.errMsg != null) targetError.errMsg!! else "")
                        // Only error code 10010025 sets needPassword; any other code just shows
                        // the toast.
                        if (targetError.errorCode == 10010025L) {
                            needPassword.value = true
                        }
                    }
                }
            })
    }

    /**
     * Uses the same success and error flow as withdraw, but it takes the amount as a string and
     * opens no loading dialog before the call.
     */
    fun transfer(amount: String, password: String) {
        WalletApi2
            .withdraw(amount, password.md532())
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<Any?>>(view) {
                override fun onSuccess(t: BaseNetBean<Any?>) {
                    view.closeLoadingDialog()

                    transferSuccess.value = true
                }

                override fun onError(e: Throwable) {
                    val targetError = parseErrorWithView(e, view, false)
                    if (targetError != null) {
                        view.closeLoadingDialog()
                        view.showToast(if (targetError.errMsg != null) targetError.errMsg!! else "")
                        if (targetError.errorCode == 10010025L) {
                            needPassword.value = true
                        }
                    }
                }
            })
    }

}
