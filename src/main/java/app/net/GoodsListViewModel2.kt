/*
 * Loads a paged goods list from the mall API into LiveData and deletes single items. refresh
 * resets the page to 1 and loadNextPage advances it; both then call loadPage, which fills one
 * shared list and publishes it. After an empty page or an error, the counter steps back, so the
 * next loadNextPage asks for the same page again.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.xianxin.bean.Goods
import com.umbrella.im.xianxin.bean.PageBean
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net

class GoodsListViewModel2 : BaseViewModel() {

    val goodsList = MutableLiveData<List<Goods>>()
    val selectedGoods = MutableLiveData<Goods>()

    private var page = 1
    private val pageSize = 20
    private val goods = ArrayList<Goods>()

    fun toggleFavorite(item: Goods) {
        view.showLoading()
        Net.getInstance().create(MallApi::class.java)
            .deleteCommodity(mapOf("commodityId" to item.id))
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<Any>>(view) {
                override fun onSuccess(t: BaseNetBean<Any>) {
                    view.hideLoading()
                    selectedGoods.value = item
                }
            })
    }

    fun loadPage(type: Int) {
        Net.getInstance().create(MallApi::class.java)
            .postItem(
                mapOf(
                    "current" to page,
                    "size" to pageSize,
                    "type" to type
                )
            )
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<PageBean<Goods>>>(view) {
                override fun onSuccess(t: BaseNetBean<PageBean<Goods>>) {
                    // A first-page result replaces everything gathered so far, and later pages
                    // append to it.
                    if (page == 1) goods.clear()
                    t.body?.records.also {
                        if (it.isNullOrEmpty()) {
                            // Missing or empty records mean there is no more data, so the page
                            // counter returns to the last filled page: if page 3 comes back empty,
                            // page becomes 2, and the next loadNextPage requests 3 again.
                            if (page > 1) {
                                page--
                            }
                        } else {
                            goods.addAll(it)
                        }
                    }
                    goodsList.value = goods
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Undo the increment from loadNextPage so that a failed page is retried, while
                    // page never drops below 1.
                    if (page > 1) {
                        page--
                    }
                }
            })
    }

    fun loadNextPage(type: Int) {
        page++
        loadPage(type)
    }

    fun refresh(type: Int) {
        page = 1
        loadPage(type)
    }
}
