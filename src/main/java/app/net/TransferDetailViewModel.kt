/*
 * Loads one transfer, named by tranNo, and acts on it, exposing its detail and an outcome flag as
 * LiveData. setTranNo must be called first: it sets the lateinit tranNo and starts the first load,
 * and every other method reads tranNo. Confirm and cancel each set transferSuccess to true and
 * then reload the detail, so it shows the new state.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.xianxin.bean.TransferDetail
import com.umbrella.im.xxcore.bean.BaseNetBean

class TransferDetailViewModel: BaseViewModel() {
    private lateinit var tranNo: String
    val transferDetail = MutableLiveData<TransferDetail>()
    val transferSuccess = MutableLiveData<Boolean>()

    fun confirmTransfer() {
        view.showLoading()
        // Confirming means querying the transfer status; any successful response counts as
        // success, and the body is not read.
        WalletApi2.queryTransferStatus(tranNo).compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<Any>>(view) {
                override fun onSuccess(t: BaseNetBean<Any>) {
                    view.dismiss()
                    transferSuccess.value = true
                    loadTransferDetail()
                }
            })
    }

    /**
     * Calling any other method before this throws UninitializedPropertyAccessException.
     */
    fun setTranNo(tranNo: String) {
        this.tranNo = tranNo
        loadTransferDetail()
    }

    fun loadTransferDetail() {
        view.showLoading()
        WalletApi2.getTransferDetail(tranNo).compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<TransferDetail>>(view) {
                override fun onSuccess(t: BaseNetBean<TransferDetail>) {
                    view.dismiss()
                    // If setting the value throws, the error is printed and a toast is shown
                    // instead.
                    try {
                        transferDetail.value = t.body
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ToastUtil.showToast("请求转账详情失败")
                    }
                }
            })
    }

    fun cancelTransfer() {
        view.showLoading()
        WalletApi2.cancelTransfer(tranNo).compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<Any>>(view) {
                override fun onSuccess(t: BaseNetBean<Any>) {
                    view.dismiss()
                    transferSuccess.value = true
                    loadTransferDetail()
                }
            })
    }
}
