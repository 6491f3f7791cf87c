/*
 * Retrofit interface for the mall endpoints: goods, favorites, categories, orders, payments and
 * addresses. Each method is a POST, and most of them send a string-keyed map as the request body.
 * Each one returns an RxJava Observable of BaseNetBean that wraps the typed result, and paged
 * lists come back as PageBean. @JvmSuppressWildcards keeps the Map and List types in the generated
 * Java signatures free of wildcards, so Retrofit sees exactly the declared generic types.
 */
package app.net

import com.umbrella.im.db.table.FriendInfo
import com.umbrella.im.xianxin.bean.AliPayBean
import com.umbrella.im.xianxin.bean.Goods
import com.umbrella.im.xianxin.bean.GoodsCategory
import com.umbrella.im.xianxin.bean.GoodsDetail
import com.umbrella.im.xianxin.bean.GoodsOrder
import com.umbrella.im.xianxin.bean.GoodsPageData
import com.umbrella.im.xianxin.bean.MeInfoCount
import com.umbrella.im.xianxin.bean.OrderDetail
import com.umbrella.im.xianxin.bean.PageBean
import com.umbrella.im.xianxin.bean.PurchaseOrder
import com.umbrella.im.xianxin.bean.StoreAddress
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.bean.NewPayTypeBean
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

@JvmSuppressWildcards
interface MallApi {

    @POST("commodity/getCommodity")
    fun getCommodity(@Body data: Map<String, Any>): Observable<BaseNetBean<GoodsPageData>>

    @POST("commodityDetails/getbyCommodityDetails")
    fun getCommodityDetails(@Body data: Map<String, Any>): Observable<BaseNetBean<GoodsDetail>>

    /**
     * Sends no body and returns a plain list rather than a page.
     */
    @POST("commodity/getCommodityList")
    fun getCommodityList(): Observable<BaseNetBean<List<Goods>>>

    /**
     * Sends no body, and the counts come back as MeInfoCount.
     */
    @POST("commodity/getCount")
    fun getCount(): Observable<BaseNetBean<MeInfoCount>>

    @POST("mall/mallAddFriend")
    fun addFriend(@Body data: Map<String, Any>): Observable<BaseNetBean<FriendInfo>>

    /**
     * GoodsListViewModel2 sends current, size and type here and reads body.records from the
     * returned page.
     */
    @POST("commodity/postAnItem")
    fun postItem(@Body data: Map<String, Any>): Observable<BaseNetBean<PageBean<Goods>>>

    //收藏
    @POST("commodity/saveMallFavorite")
    fun saveFavorite(@Body data: Map<String, Any>): Observable<BaseNetBean<Any>>

    //取消收藏
    @POST("commodity/delMallFavorite")
    fun deleteFavorite(@Body data: Map<String, Any>): Observable<BaseNetBean<Any>>

    /**
     * Map values may be null here, unlike most endpoints, so optional fields can be passed with
     * null entries.
     */
    @POST("commodity/addCommodity")
    fun addCommodity(@Body data: Map<String, Any?>): Observable<BaseNetBean<Any>>

    /**
     * GoodsListViewModel2 calls this with a commodityId key; because the body type is Any, only
     * success or failure matters to callers.
     */
    @POST("commodity/delCommodity")
    fun deleteCommodity(@Body data: Map<String, Any>): Observable<BaseNetBean<Any>>

    @POST("categories/selectByPid")
    fun getCategories(@Body data: Map<String, Any>): Observable<BaseNetBean<List<GoodsCategory>>>

    @POST("receivingOrder/purchaseOrder")
    fun getPurchaseOrder(@Body data: Map<String, Any>): Observable<BaseNetBean<PurchaseOrder>>

    @POST("receivingOrder/delReceivingOrder")
    fun deleteReceivingOrder(@Body data: Map<String, Any>): Observable<BaseNetBean<Any>>

    @POST("receivingOrder/aliPayPurchaseOrder")
    fun payWithAliPay(@Body data: Map<String, Any>): Observable<BaseNetBean<AliPayBean>>

    //在线支付
    @POST("receivingOrder/payPurchaseOrder")
    fun payPurchaseOrder(@Body data: Map<String, Any>): Observable<BaseNetBean<Any>>

    /**
     * This call and getReleasedOrders both return GoodsOrder pages from the receivingOrder group,
     * each taking a request map.
     */
    @POST("receivingOrder/myCommodityOrder")
    fun getMyOrders(@Body data: Map<String, Any>): Observable<BaseNetBean<PageBean<GoodsOrder>>>

    @POST("receivingOrder/releaseCommodityOrder")
    fun getReleasedOrders(@Body data: Map<String, Any>): Observable<BaseNetBean<PageBean<GoodsOrder>>>

    @POST("receivingOrder/orderDetails")
    fun getOrderDetails(@Body data: Map<String, Any>): Observable<BaseNetBean<OrderDetail>>

    /**
     * Sends no body and returns the entries as NewPayTypeBean items.
     */
    @POST("mallMethoditem/getMallMethoditemList")
    fun getMallMethodItems(): Observable<BaseNetBean<List<NewPayTypeBean>>>

    @POST("commodity/queryLikeCommodityPage")
    fun searchCommodityPage(@Body data: Map<String, Any>): Observable<BaseNetBean<PageBean<Goods>>>

    /**
     * Like addCommodity, this accepts null map values.
     */
    @POST("commodity/getCategoriesPageList")
    fun getCategoriesPage(@Body data: Map<String, Any?>): Observable<BaseNetBean<PageBean<Goods>>>

    //address
    @POST("address/getUserAddress")
    fun getAddress(): Observable<BaseNetBean<StoreAddress?>>

    /**
     * Returns every stored address as a list, whereas getAddress yields a single, possibly null
     * StoreAddress.
     */
    @POST("address/getUserAddressList")
    fun getAddressList(): Observable<BaseNetBean<List<StoreAddress>>>

    @POST("address/saveUserAddress")
    fun saveAddress(@Body data: Map<String, Any>): Observable<BaseNetBean<Any>>

    @POST("address/updUserAddress")
    fun updateAddress(@Body data: Map<String, Any>): Observable<BaseNetBean<Any>>

    /**
     * Like the other address calls, the result body is Any, so callers only see success or
     * failure.
     */
    @POST("address/delUserAddressReqVo")
    fun deleteAddress(@Body data: Map<String, Any>): Observable<BaseNetBean<Any>>
}
