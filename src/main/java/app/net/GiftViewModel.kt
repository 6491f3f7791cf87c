/*
 * Loads gift and payment-type lists and sends gift payments for a square screen, each request
 * going through the network service with shared schedulers and a view-aware observer. Results land
 * in three LiveData fields that the view reads through the getters. Each request shows the loading
 * indicator first and hides it in its success handler.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.xianxin.bean.SquareGiftBean
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.bean.NewPayTypeBean
import com.umbrella.im.xxcore.http.Net
import java.util.HashMap

class GiftViewModel : BaseViewModel() {

    /**
     * Only replaced with non-empty lists, so an empty or null response keeps the previous gifts.
     */
    private val squareGiftsLiveData = MutableLiveData<List<SquareGiftBean>>()
    private val payTypesLiveData = MutableLiveData<List<NewPayTypeBean>>()
    /**
     * True after a successful gift payment, false after a failed one.
     */
    private val payResultLiveData = MutableLiveData<Boolean>()

    /**
     * Returns the mutable holder itself, so observers and any caller that writes to it share one
     * instance.
     */
    fun getSquareGifts(): MutableLiveData<List<SquareGiftBean>> {
        return squareGiftsLiveData
    }

    fun getPayTypes(): MutableLiveData<List<NewPayTypeBean>> {
        return payTypesLiveData
    }

    fun getPayResult(): MutableLiveData<Boolean> {
        return payResultLiveData
    }

    /**
     * 获取支付方式
     */
    fun loadPayTypes() {
        view.showLoading()
        Net.Companion.getInstance().getService(SquareApi::class.java)
            .getSquarePayTypes()
            .compose(applyObservableSchedulers())
            .subscribeWith(object : NetObserver<BaseNetBean<List<NewPayTypeBean>>>(view) {
                override fun onSuccess(t: BaseNetBean<List<NewPayTypeBean>>) {
                    view.hideLoading()
                    // A null body is stored as null, unlike the gift list, which ignores empty
                    // results.
                    getPayTypes().value = t.body
                }
            })
    }

    /**
     * 获取礼物列表
     */
    fun loadSquareGifts() {
        view.showLoading()
        Net.Companion.getInstance().getService(SquareApi::class.java)
            .getGiftList()
            .compose(applyObservableSchedulers())
            .subscribeWith(object : NetObserver<BaseNetBean<List<SquareGiftBean>>>(view) {
                override fun onSuccess(t: BaseNetBean<List<SquareGiftBean>>) {
                    view.hideLoading()
                    t.body?.let {
                        if (it.isNotEmpty()) {
                            getSquareGifts().value = it
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    // The base observer's error handling runs first; then loading is hidden and
                    // the message is shown as a toast.
                    super.onError(e)
                    view.hideLoading()
                    ToastUtil.show(e.message)
                }
            })
    }

    /**
     *  赠送礼物  transferMoney
     */
    fun transferMoney(
        amount: Double, chatGiftInfoCount: Int, chatGiftInfoId: String? = "",
        friendUserId: String, pwd: String, walletType: Int
    ) {
        view.showLoading()
        // Request body for the payment call; chatGiftInfoId is sent only when non-null and
        // non-empty, so the default "" leaves the key out.
        val map = HashMap<String, Any>()
        map["amount"] = amount
        if (!chatGiftInfoId.isNullOrEmpty()) {
            map["chatGiftInfoId"] = chatGiftInfoId
        }
        map["chatGiftInfoCount"] = chatGiftInfoCount
        map["friendUserId"] = friendUserId
        map["pwd"] = pwd
        map["walletType"] = walletType
        Net.Companion.getInstance().getService(SquareApi::class.java)
            .subtractChatGiftAmount(map)
            .compose(applyObservableSchedulers())
            .subscribeWith(object : NetObserver<BaseNetBean<Any>>(view) {
                override fun onSuccess(t: BaseNetBean<Any>) {
                    view.hideLoading()
                    getPayResult().value = true
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.hideLoading()
                    // Failure is reported as false so the view can tell it from a success without
                    // handling the throwable.
                    getPayResult().value = false
                }
            })
    }
}
