/*
 * Publishes a goods listing. Each selected picture is uploaded to object storage if it has no URL
 * yet, and the URLs are gathered in order into one list. That list plus the form fields become a
 * single addCommodity request. The chain reports through publishResult and hides the loading
 * indicator on both outcomes, so a failed upload or a failed request ends as false.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.xianxin.report.SelectorPictureAdapter
import com.umbrella.im.xxcore.alioss.XOSSClient
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net
import io.reactivex.Observable
import io.reactivex.functions.Function

class GoodsPublishViewModel : BaseViewModel() {


    val publishResult = MutableLiveData<Boolean>()


    /**
     * Parameters are renamed for the request: category becomes categoriesId, address
     * commodityOrigin, price commodityPrice, title productName and num salesVolume.
     */
    fun publish(
        picPaths: List<SelectorPictureAdapter.PictureItem>,
        title: String,
        price: String,
        brandNew: Int,
        num: String,
        category: String,
        address: String,
        selfMention: Int
    ) {
        view.showLoading()
        //先上传图片
        Observable.fromIterable(picPaths).flatMap(
            PictureUploader
        ).toList().flatMapObservable(
            ProductRequestMapper(
                brandNew, category, address, price, title, num, selfMention
            )
        ).compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<Any>>() {
                override fun onSuccess(t: BaseNetBean<Any>) {
                    view.hideLoading()
                    publishResult.value = true
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.hideLoading()
                    publishResult.value = false
                }
            })
    }

    private object PictureUploader : Function<SelectorPictureAdapter.PictureItem, Observable<SelectorPictureAdapter.PictureItem>> {
        override fun apply(it: SelectorPictureAdapter.PictureItem): Observable<SelectorPictureAdapter.PictureItem> {
            // Pictures that already have a url skip the upload. Otherwise uploadFile is called
            // under the "complain/" prefix and its return value is written back onto the same
            // item, so a retry with the same list skips pictures that already succeeded.
            if (it.url.isEmpty()) it.url =
                XOSSClient.getInstance().uploadFile(
                    "complain/",
                    it.localPath
                )
            // Emits synchronously, so flatMap keeps the pictures in their input order.
            return Observable.just(it)
        }

    }

    private class ProductRequestMapper(
        private val brandNew: Int,
        private val categoriesId: String,
        private val commodityOrigin: String,
        private val commodityPrice: String,
        private val productName: String,
        private val salesVolume: String,
        private val selfMention: Int
    ) : Function<List<SelectorPictureAdapter.PictureItem>, Observable<BaseNetBean<Any>>> {
        override fun apply(it: List<SelectorPictureAdapter.PictureItem>): Observable<BaseNetBean<Any>> {
            // URLs are added in list order; an empty picture list sends an empty productPicture
            // list.
            val images: MutableList<String?> = ArrayList()
            it.forEach {
                images.add(it.url)
            }
            return Net.getInstance().create(MallApi::class.java).addCommodity(
                mapOf<String, Any?>(
                    "brandNew" to brandNew,
                    "categoriesId" to categoriesId,
                    "commodityOrigin" to commodityOrigin,
                    "commodityPrice" to commodityPrice,
                    "productName" to productName,
                    "productPicture" to images,
                    "salesVolume" to salesVolume,
                    "selfMention" to selfMention
                )
            )
        }
    }
}
