/*
 * Pages through one category's goods from the mall API and gathers them into a single list
 * published through goodsLiveData. refresh resets the page counter to 1 and loadNextPage advances
 * it, and both then call loadPage, which requests that page with a fixed size of 20. A successful
 * page 1 clears the list first. An empty later page or a failed request steps the counter back, so
 * the next call asks for the same page again.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.xianxin.bean.Goods
import com.umbrella.im.xianxin.bean.PageBean
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net

class GoodsListViewModel : BaseViewModel() {
    /**
     * 1-based page index, advanced before the request and rolled back when a page past the first
     * comes back empty or fails.
     */
    private var current = 1
    private val pageSize = 20
    val goods = mutableListOf<Goods>()
    val goodsLiveData = MutableLiveData<List<Goods>>()

    fun loadNextPage(categoryId: String, sort: Int? = 0, isReward: Boolean = false) {
        current++
        loadPage(categoryId, sort, isReward)
    }

    fun refresh(categoryId: String, sort: Int? = 0, isReward: Boolean = false) {
        current = 1
        loadPage(categoryId, sort, isReward)
    }

    fun loadPage(categoryId: String, sort: Int? = 0, isReward: Boolean = false) {
        Net.instance.create(MallApi::class.java)
            .getCategoriesPage(
                mapOf(
                    "categoriesId" to categoryId,
                    "size" to pageSize,
                    "current" to current,
                    "sort" to sort
                )
            )
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<PageBean<Goods>>>(view) {
                override fun onSuccess(t: BaseNetBean<PageBean<Goods>>) {
                    if (current == 1) {
                        goods.clear()
                    }

                    val records = t.body?.records

                    if (records.isNullOrEmpty()) {
                        if (current > 1) {
                            current--
                        }
                    } else {
                        goods.addAll(records)
                    }

                    goodsLiveData.value = goods
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (current > 1) {
                        current--
                    }
                }
            })
    }
}
