/*
 * Fetches the pay account and exposes its list of bound cards as LiveData, showing a loading
 * dialog while the request runs.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.xianxin.bean.BankCard
import com.umbrella.im.xianxin.bean.NewPayAccountBean
import com.umbrella.im.xxcore.bean.BaseNetBean

class BankCardViewModel : RequestViewModel() {
    val bankCards: MutableLiveData<List<BankCard>> = MutableLiveData()

    fun loadBankCards() {
        view.showLoadingDialog()
        WalletApi2.getPayAccount()
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<NewPayAccountBean?>>(view) {
                override fun onSuccess(t: BaseNetBean<NewPayAccountBean?>) {
                    view.closeLoadingDialog()

                    // A null body or a null list is posted as null, so observers must handle a
                    // missing list.
                    bankCards.value = t.body?.bindCardAgrNoList
                }
            })
    }
}
