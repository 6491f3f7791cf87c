/*
 * Sends single profile changes (nickname, avatar, gender, signature) through HttpClient, each on
 * the shared schedulers with a NetCallback bound to the view. On success each method hides the
 * loading indicator. Only the nickname change also publishes a value.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.xxcore.bean.BaseNetBean

class UserProfileViewModel: BaseViewModel() {

    /**
     * Holds the nickname that was sent, not one read from the response, and is set only after the
     * server reports success.
     */
    val nickNameLiveData = MutableLiveData<String>()

    fun updateNickName(nickName: String) {
        HttpClient.setNickname(nickName)
            .compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<Any>>(view) {
                override fun onSuccess(netBean: BaseNetBean<Any>) {
                    view.hideLoading()
                    nickNameLiveData.value = nickName
                }
            })
    }

    fun updateHead(head: String) {
        // The head string is passed unchanged, and nothing from the response is kept.
        HttpClient.uploadAvatar(head)
            .compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<Any>>(view) {
                override fun onSuccess(netBean: BaseNetBean<Any>) {
                    view.hideLoading()
                }
            })
    }

    fun updateGender(sex: Int) {
        HttpClient.setSex(sex)
            .compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<Any>>(view) {
                override fun onSuccess(netBean: BaseNetBean<Any>) {
                    view.hideLoading()
                }
            })
    }

    fun updateSignature(sign: String) {
        HttpClient.setSignature(sign)
            .compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<Any>>(view) {
                override fun onSuccess(netBean: BaseNetBean<Any>) {
                    view.hideLoading()
                }
            })
    }
}
