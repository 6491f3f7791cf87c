/*
 * Holds goods categories for observers in a single LiveData. Both load methods request categories
 * through MallApi, apply the shared schedulers and write the response body into that same LiveData
 * on success. Observers cannot tell which load produced the list, and whichever success arrives
 * last wins. loadCategories filters with categoriesId "0", while loadAllCategories sends no
 * parameters.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.xianxin.bean.GoodsCategory
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net

class GoodsCategoryViewModel : BaseViewModel() {
    private val categoriesLiveData = MutableLiveData<List<GoodsCategory>>()
    /**
     * Returns the mutable instance itself, so callers can also set values on it.
     */
    fun getCategories(): MutableLiveData<List<GoodsCategory>> = categoriesLiveData

    fun loadCategories() {
        val params = mapOf("categoriesId" to "0")
        Net.instance
            .create(MallApi::class.java)
            .getCategories(params)
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<List<GoodsCategory>>>(view) {
                override fun onSuccess(t: BaseNetBean<List<GoodsCategory>>) {
                    // The body replaces the previous list outright; nothing is merged.
                    getCategories().value = t.body
                }
            })
    }

    fun loadAllCategories() {
        Net.instance
            .create(MallApi::class.java)
            .getCategories(emptyMap())
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<List<GoodsCategory>>>(view) {
                override fun onSuccess(t: BaseNetBean<List<GoodsCategory>>) {
                    getCategories().value = t.body
                }
            })
    }
}
