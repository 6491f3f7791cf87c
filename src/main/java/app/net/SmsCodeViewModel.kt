/*
 * Sends the phone number and the cached user's nickname through WalletApi2.updatePayUserInfo. On
 * success it hides loading and posts true to sendCodeResult; errors go to NetCallback's default
 * handling only.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.util.UserCache

class SmsCodeViewModel: BaseViewModel() {
    val sendCodeResult = MutableLiveData<Boolean>()

    fun sendSms(phone: String) {
        view.showLoading()
        WalletApi2.updatePayUserInfo(phoneNo = phone, name = UserCache.instance.user.nickName).compose(
            applyObservableSchedulers()).subscribe(object : NetCallback<BaseNetBean<Any>>(view){
            override fun onSuccess(t: BaseNetBean<Any>) {
                view.hideLoading()
                sendCodeResult.value = true
            }
        })
    }
}
