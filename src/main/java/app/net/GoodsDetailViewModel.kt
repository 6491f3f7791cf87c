/*
 * Loads a mall item's detail, the item list and the seller's friend info through MallApi, and
 * toggles the item's favorite flag. Each call builds the API from Net, applies the shared
 * schedulers and subscribes with a NetCallback tied to view. On success it writes the response
 * body into one of the LiveData fields for the UI to observe. favoriteState mirrors goodsDetail's
 * favorite flag so a toggle can be observed on its own.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.db.table.FriendInfo
import com.umbrella.im.xianxin.bean.Goods
import com.umbrella.im.xianxin.bean.GoodsDetail
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net

class GoodsDetailViewModel : BaseViewModel() {

    /**
     * addFavorite and removeFavorite change the favorite field of the held object in place without
     * setting value again, so observers of this LiveData are not notified of those toggles.
     */
    val goodsDetail = MutableLiveData<GoodsDetail>()
    val goodsList = MutableLiveData<List<Goods>>()
    /**
     * Seeded from the detail response and set again by each successful toggle. It holds null when
     * the detail body is null.
     */
    val favoriteState = MutableLiveData<Boolean>()
    val friendInfo = MutableLiveData<FriendInfo>()

    /**
     * The id is sent under the key commodityId. On success goodsDetail and favoriteState are both
     * filled from the same body.
     */
    fun loadGoodsDetail(goodId: String) {
        Net.getInstance().create(MallApi::class.java)
            .getCommodityDetails(mapOf("commodityId" to goodId))
            .compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<GoodsDetail>>(view) {
                override fun onSuccess(t: BaseNetBean<GoodsDetail>) {
                    goodsDetail.value = t.body
                    favoriteState.value = t.body?.favorite
                }
            })
    }

    fun loadGoodsList() {
        Net.getInstance().create(MallApi::class.java)
            .getCommodityList()
            .compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<List<Goods>>>(view) {
                override fun onSuccess(t: BaseNetBean<List<Goods>>) {
                    goodsList.value = t.body
                }
            })
    }

    /**
     * On success this hides the loading view and sets favorite to true in both the held detail and
     * favoriteState.
     */
    fun addFavorite(goodId: String) {
        Net.getInstance().create(MallApi::class.java)
            .saveFavorite(mapOf("commodityId" to goodId))
            .compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<Any>>(view) {
                override fun onSuccess(t: BaseNetBean<Any>) {
                    view.hideLoading()
                    goodsDetail.value?.favorite = true
                    favoriteState.value = true
                }
            })
    }

    /**
     * On success this hides the loading view and sets favorite to false in both the held detail
     * and favoriteState.
     */
    fun removeFavorite(goodId: String) {
        Net.getInstance().create(MallApi::class.java)
            .deleteFavorite(mapOf("commodityId" to goodId))
            .compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<Any>>(view) {
                override fun onSuccess(t: BaseNetBean<Any>) {
                    view.hideLoading()
                    goodsDetail.value?.favorite = false
                    favoriteState.value = false
                }
            })
    }

    /**
     * Chains two requests. The addFriend call for the item yields a friendId, and that id drives
     * FriendNet.fetchFriendInfo. The loading view is shown first and hidden in onSuccess.
     */
    fun loadSeller(goodId: String) {
        view.showLoading()
        Net.getInstance().create(MallApi::class.java)
            .addFriend(mapOf("commodityId" to goodId))
            .flatMap {
                // The second request is issued only when the first response carries a friendId.
                if (it.body?.friendId != null) {
                    FriendNet.fetchFriendInfo(it.body?.friendId!!)
                }else{
                    null
                }
            }
            .compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<FriendInfo?>>(view) {
                override fun onSuccess(t: BaseNetBean<FriendInfo?>) {
                    view.hideLoading()
                    // The body may be null, and it is posted as is.
                    friendInfo.value = t.body
                }
            })
    }

}
