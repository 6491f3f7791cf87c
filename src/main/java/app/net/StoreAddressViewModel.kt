/*
 * Runs the address-book network calls through MallApi and reports their results in three LiveData
 * fields that the view observes. Each call builds a request, applies the schedulers from
 * applyObservableSchedulers, and subscribes with a NetObserver tied to the view. Saving also shows
 * a loading indicator itself and hides it on success.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.xianxin.bean.StoreAddress
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net

class StoreAddressViewModel : BaseViewModel() {

    val deleteResult = MutableLiveData<Boolean>()
    val addressList = MutableLiveData<List<StoreAddress>>()
    val saveResult = MutableLiveData<Boolean>() //保存地址

    /**
     * 保存地址
     */
    fun saveAddress(
        area: String? = null,
        defaultSelection: Int = 0,
        detailedInformation: String? = null,
        name: String? = null,
        telephone: String? = null,
        userAddressId: String? = null
    ) {
        // Null or empty strings are left out of the map rather than sent blank; defaultSelection
        // is always sent.
        val map = hashMapOf<String, Any>()
        if (!area.isNullOrEmpty()) map["area"] = area
        if (!detailedInformation.isNullOrEmpty()) map["detailedInformation"] = detailedInformation
        if (!name.isNullOrEmpty()) map["name"] = name
        if (!telephone.isNullOrEmpty()) map["telephone"] = telephone
        map["defaultSelection"] = defaultSelection
        // An empty id still goes into the map, yet the check below treats it as a new address and
        // calls saveAddress.
        if (userAddressId != null) map["userAddressId"] = userAddressId

        view.showLoading()
        val api = Net.instance.create(MallApi::class.java)
        val request = if (userAddressId != null && userAddressId.isNotEmpty()) {
            api.updateAddress(map)
        } else {
            api.saveAddress(map)
        }
        request.compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<Any>>(view) {
                override fun onSuccess(t: BaseNetBean<Any>) {
                    this@StoreAddressViewModel.view.hideLoading()
                    saveResult.value = true
                }

                // super.onError runs first; this override then reports the failure as false.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    saveResult.value = false
                }
            })
    }

    /**
     * 删除地址
     */
    fun deleteAddress(addressId: String) {
        Net.instance.create(MallApi::class.java)
            .deleteAddress(mapOf("userAddressId" to addressId))
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<Any>>(view) {
                override fun onSuccess(t: BaseNetBean<Any>) {
                    // Only success is reported; on failure deleteResult keeps its previous value.
                    deleteResult.value = true
                }
            })
    }

    /**
     * 加载地址列表
     */
    fun loadAddressList() {
        Net.instance.create(MallApi::class.java)
            .getAddressList()
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<List<StoreAddress>>>(view) {
                override fun onSuccess(t: BaseNetBean<List<StoreAddress>>) {
                    // The list is passed on as the server returned it, including a null body.
                    addressList.value = t.body
                }
            })
    }
}
