/*
 * Fetches one order's details through MallApi by order number and publishes the response body to
 * orderDetail for observers.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.xianxin.bean.OrderDetail
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net

class OrderDetailViewModel : BaseViewModel() {

    val orderDetail = MutableLiveData<OrderDetail?>()

    /**
     * The order number is sent as the only entry of the request map.
     */
    fun loadOrderDetail(orderNo: String) {
        Net.getInstance().create(MallApi::class.java).getOrderDetails(mapOf("orderNo" to orderNo))
            .compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<OrderDetail>>(view) {
                override fun onSuccess(t: BaseNetBean<OrderDetail>) {
                    orderDetail.value = t.body
                }

                // onError never touches orderDetail, so after a failure observers keep whatever
                // value was last posted.
                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }

}
