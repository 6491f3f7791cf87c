/*
 * Keeps a paged list of favourites for one folder. refresh and loadNextPage set pageNum and then
 * call requestPage, which publishes each page on collectPage. removeCollect reports cancellations
 * through favoriteResultLiveData. pageNum is shared by all three, and the network callbacks adjust
 * it again after each request.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.xianxin.bean.Collect
import com.umbrella.im.xianxin.bean.PageBean
import com.umbrella.im.xxcore.bean.BaseNetBean

class CollectListViewModel : BaseViewModel() {
    var collects: List<Collect> = arrayListOf()
    var pageNum: Int = 1
    var pageSize: Int = 20
    val collectPage = MutableLiveData<PageBean<Collect>?>()
    val favoriteResultLiveData = MutableLiveData<String?>()
    var folderId: Int? = 0


    private fun requestPage() {
        FavoriteApi.getFavorites(pageNum, pageSize, folderId).compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<PageBean<Collect>>>(view) {
                override fun onSuccess(t: BaseNetBean<PageBean<Collect>>) {
                    t.body?.let {
                        // Adopts the server's current page, so pageNum follows what was actually
                        // returned.
                        pageNum = it.current
                        collectPage.value = it
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Rolls back the increment from loadNextPage: a failed load of page 3 leaves
                    // pageNum at 2, and page 1 is never lowered.
                    if (pageNum != 1) pageNum -= 1
                }
            })
    }

    fun removeCollect(favoriteId: String) {
        FavoriteApi.cancelFavorite(favoriteId).compose(applyObservableSchedulers()).subscribe(object : NetObserver<BaseNetBean<Any>>(view) {
            override fun onSuccess(t: BaseNetBean<Any>) {
                favoriteResultLiveData.value = favoriteId
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // An empty string marks failure, where success posts the id instead.
                favoriteResultLiveData.value = ""
            }
        })
    }

    fun refresh() {
        pageNum = 1
        requestPage()
    }

    fun loadNextPage() {
        pageNum += 1
        requestPage()
    }
}
