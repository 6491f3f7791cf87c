/*
 * Checks a bank card number and phone through WalletApi2, showing loading on the view and
 * publishing the response body to payValidateResult. On failure the base NetCallback handling
 * runs, then HttpClient.fetchReady is called on a single-thread scheduler, with results delivered
 * on the Android main thread.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.xianxin.bean.NewPayValidateBean
import com.umbrella.im.xianxin.bean.Ready
import com.umbrella.im.xxcore.bean.BaseNetBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PayValidateViewModel: BaseViewModel() {
    val payValidateResult = MutableLiveData<NewPayValidateBean>()

    fun validateBankCard(bankCardNo:String,phone:String) {
        view.showLoading()
        WalletApi2.validateBankCard(bankCardNo, phone)
            .compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<NewPayValidateBean>>(view) {
                override fun onSuccess(t: BaseNetBean<NewPayValidateBean>) {
                    view.dismiss()
                    // dismiss runs before the body is published, so the loading state is cleared
                    // before observers react.
                    payValidateResult.value = t.body
                }

                override fun onError(e: Throwable) {
                    // The base callback handles the failure first, and only then does the
                    // follow-up request start.
                    super.onError(e)
                    // The fetchReady result is ignored; its callback has an empty onSuccess.
                    HttpClient.fetchReady()
                        .subscribeOn(Schedulers.single())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : NetCallback<BaseNetBean<Ready>>() {
                            override fun onSuccess(t: BaseNetBean<Ready>) {
                            }
                        })
                }

            })
    }

}
