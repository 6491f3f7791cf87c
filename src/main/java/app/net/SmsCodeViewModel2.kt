/*
 * Submits SMS verification codes to PaymentRepository in three request shapes (an order id, a
 * merchant and ncount order id pair, or a ready-made parameter map) and reports the outcome on
 * smsStatus. Each call runs view.show() before the request and view.hide() on either outcome, then
 * posts true on success or false on error.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.xxcore.bean.BaseNetBean

class SmsCodeViewModel2 : BaseViewModel() {

    /**
     * Stays null until the first verification finishes, and each later call overwrites it, so
     * observers cannot tell which of the three methods set the value.
     */
    val smsStatus = MutableLiveData<Boolean?>()

    fun verifySmsCode(orderId: String, smsCode: String) {
        view.show()
        PaymentRepository.verifySmsCode(orderId, smsCode)
            .compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<Any>>(view) {
                override fun onSuccess(t: BaseNetBean<Any>) {
                    view.hide()
                    smsStatus.value = true
                }

                override fun onError(e: Throwable) {
                    // super.onError runs first, then the view is hidden and false is posted, so
                    // the shared error handling happens before observers react.
                    super.onError(e)
                    view.hide()
                    smsStatus.value = false
                }
            })
    }

    fun verifyNcountSmsCode(merOrderId: String, ncountOrderId: String, smsCode: String) {
        view.show()
        PaymentRepository.verifyNcountSmsCode(merOrderId, ncountOrderId, smsCode)
            .compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<Any>>(view) {
                override fun onSuccess(t: BaseNetBean<Any>) {
                    view.hide()
                    smsStatus.value = true
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.hide()
                    smsStatus.value = false
                }
            })
    }

    fun verifySmsWithParams(params: Map<String, Any>) {
        view.show()
        PaymentRepository.verifySmsCodeWithParams(params)
            .compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<Any>>(view) {
                override fun onSuccess(t: BaseNetBean<Any>) {
                    view.hide()
                    smsStatus.value = true
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.hide()
                    smsStatus.value = false
                }
            })
    }

}
