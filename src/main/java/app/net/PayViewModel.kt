/*
 * Drives a mall checkout: fetching the store address, creating a purchase order, listing payment
 * methods, and paying through Alipay or from a wallet. Each call sends a MallApi request on the
 * schedulers from applyObservableSchedulers and publishes the result to a LiveData that the screen
 * observes. paySuccess is shared by both payment paths. A failed wallet payment may also set
 * walletType or needPassword so the screen can react.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.xianxin.bean.AliPayBean
import com.umbrella.im.xianxin.bean.GoodsOrder
import com.umbrella.im.xianxin.bean.PurchaseOrder
import com.umbrella.im.xianxin.bean.StoreAddress
import com.umbrella.im.xianxin.util.WalletEnum
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.bean.NewPayTypeBean
import com.umbrella.im.xxcore.http.Net

class PayViewModel : BaseViewModel() {

    val storeAddress = MutableLiveData<StoreAddress>()
    /**
     * Pairs the available pay types with the order they were requested for. The order is null when
     * loadPayTypes is called without one.
     */
    val goodsOrderPayTypes = MutableLiveData<Pair<List<NewPayTypeBean>?, GoodsOrder?>>()
    val purchaseOrder = MutableLiveData<PurchaseOrder>()

    /**
     * Both payByAlipay and payByWallet set this, to true or false.
     */
    val paySuccess = MutableLiveData<Boolean>()

    val needPassword = MutableLiveData<Boolean>()
    val walletType = MutableLiveData<WalletEnum>()

    fun payByAlipay(orderNo: String, payType: Int) {
        view.showLoading()
        // The payType argument is sent under the key "walletType".
        val hashMap = hashMapOf<String, Any>("orderNo" to orderNo, "walletType" to payType)
        Net.getInstance().getService(MallApi::class.java)
            .payWithAliPay(hashMap)
            .compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<AliPayBean>>(view) {
                override fun onSuccess(t: BaseNetBean<AliPayBean>) {
                    view.dismiss()
                    // The encrypted order string is decoded with DES3Util and handed to the Alipay
                    // flow. If the body or this field is null, nothing starts and paySuccess is
                    // not set.
                    t.body?.orderInfoEncryption?.let { encryption ->
                        AlipayCallback(object : ResultCallback4 {
                            override fun onError(e: Throwable) {
                                paySuccess.value = false
                            }

                            // Auth results are ignored. Only pay results and errors set
                            // paySuccess.
                            override fun onAuthResult(result: AuthResult) {
                            }


                            override fun onPayResult(result: PayResult) {
                                paySuccess.value = result.isSuccess
                            }

                        }).startPay(
                            activity2,
                            DES3Util.decode(encryption, "YOUR_ALIPAY_PAY_DES_KEY"))
                    }
                }
            })
    }

    fun purchaseGoods(commodityId: String, addressId: String) {
        view.showLoading()
        Net.getInstance().getService(MallApi::class.java)
            .getPurchaseOrder(mapOf("commodityId" to commodityId, "addressId" to addressId))
            .compose(applyObservableSchedulers()).subscribe(object :
                NetCallback<BaseNetBean<PurchaseOrder>>(view) {
                override fun onSuccess(t: BaseNetBean<PurchaseOrder>) {
                    view.dismiss()
                    purchaseOrder.value = t.body
                }

            })
    }

    /**
     * Unlike the other calls, this one neither shows nor dismisses a loading view.
     */
    fun loadStoreAddress() {
        Net.getInstance().getService(MallApi::class.java).getAddress()
            .compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<StoreAddress?>>(view) {
                override fun onSuccess(t: BaseNetBean<StoreAddress?>) {
                    storeAddress.value = t.body
                }
            })
    }

    fun loadPayTypes(order: GoodsOrder? = null) {
        view.showLoading()
        Net.getInstance().getService(MallApi::class.java).getMallMethodItems().compose(applyObservableSchedulers())
            .subscribe(
                object : NetCallback<BaseNetBean<List<NewPayTypeBean>>>(view) {
                    override fun onSuccess(t: BaseNetBean<List<NewPayTypeBean>>) {
                        view.dismiss()
                        goodsOrderPayTypes.value = Pair(t.body, order)
                    }
                }
            )
    }

    fun payByWallet(orderNo: String, pwd: String? = null, payType: Int) {
        view.showLoading()
        val hashMap = hashMapOf<String, Any>("orderNo" to orderNo)
        // "pwd" is added only when it is given. An attempt without it that fails with code
        // 10010025 sets needPassword, after which the call can be repeated with a password.
        pwd?.also {
            hashMap["pwd"] = it
        }
        hashMap["walletType"] = payType
        Net.getInstance().getService(MallApi::class.java).payPurchaseOrder(hashMap)
            .compose(applyObservableSchedulers()).subscribe(
                object : NetCallback<BaseNetBean<Any>>(view) {
                    override fun onSuccess(t: BaseNetBean<Any>) {
                        view.dismiss()
                        paySuccess.value = true
                    }

                    // This override takes the place of NetCallback's own error handling.
                    // paySuccess becomes false first. Then, if parseErrorWithView yields an error,
                    // the view is dismissed and its message is shown, or an empty string if there
                    // is none.
                    override fun onError(e: Throwable) {
                        paySuccess.value = false
                        parseErrorWithView(e, view)?.also {
                            view.dismiss()
                            view.showError(it.errMsg?:"")
                            when (it.errorCode) {
                                // Code 30020006 publishes the WalletEnum for the payType that was
                                // used. Code 10010025 asks for a password. Any other code only
                                // shows the message.
                                30020006L -> walletType.value = WalletEnum.fromCode(payType)
                                10010025L -> needPassword.value = true
                            }
                        }
                    }
                }
            )
    }
}
