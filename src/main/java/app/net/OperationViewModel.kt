/*
 * Sends the reminder limit, in days, through HttpClient.setGlobalReminder and reports the outcome
 * on operationResult: true on success, and false after NetObserver's default error handling has
 * run.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.xxcore.bean.BaseNetBean

class OperationViewModel : BaseViewModel() {
    val operationResult = MutableLiveData<Boolean>()

    fun submitOperation(limitDay: Int) {
        HttpClient.setGlobalReminder(limitDay)
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<Any>>(view) {
                override fun onSuccess(t: BaseNetBean<Any>) {
                    operationResult.value = true
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    operationResult.value = false
                }
            })
    }
}
