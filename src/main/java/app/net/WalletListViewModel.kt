/*
 * Loads the wallet list through HttpClient.getWalletList and posts the response body to walletList
 * after hiding loading; on error NetCallback handles it and walletList keeps its old value.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.xianxin.bean.WalletBean
import com.umbrella.im.xxcore.bean.BaseNetBean

class WalletListViewModel: BaseViewModel() {
    val walletList = MutableLiveData<List<WalletBean>>()

    fun loadWallets() {
        view.showLoading()
        HttpClient.getWalletList().compose(applyObservableSchedulers()).subscribe(object : NetCallback<BaseNetBean<List<WalletBean>>>(view){
            override fun onSuccess(t: BaseNetBean<List<WalletBean>>) {
                view.hideLoading()
                walletList.value = t.body
            }
        })
    }
}
