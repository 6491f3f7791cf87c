/*
 * Searches local friends and groups and publishes the combined list, friends first, on
 * searchResults from the main thread. Results are posted only on success; an error leaves the
 * previous value in place.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.db.DBClient
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SearchViewModel : BaseViewModel() {
    val searchResults: MutableLiveData<List<Any>?> = MutableLiveData()

    /**
     * A null or empty keyword lists all friends and the active groups instead of filtering.
     */
    fun search(keyword: String? = null) {
        Single.create(SearchObservable(keyword))
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<List<Any>> {
                override fun onSuccess(t: List<Any>) {
                    searchResults.value = t
                }

                override fun onError(e: Throwable) {
                }

                override fun onSubscribe(d: Disposable) {

                }

            })
    }

    class SearchObservable(private val keyword: String?) : SingleOnSubscribe<List<Any>> {
        override fun subscribe(emitter: SingleEmitter<List<Any>>) {
            val allData: MutableList<Any> = ArrayList()
            // Non-empty keywords search only unblocked friends, while the empty case uses getAll.
            val friends = if ((keyword == null || keyword.isEmpty())) DBClient.getInstance().getDatabase().friendDao().getAll() else DBClient.getInstance().getDatabase().friendDao().searchUnblockedFriends(keyword)
            // The !! holds because isNullOrEmpty has already ruled out null.
            val groups = if (keyword.isNullOrEmpty()) DBClient.getInstance().getDatabase().groupDao().queryActiveGroups() else DBClient.getInstance().getDatabase().groupDao().searchGroups(keyword!!)
            allData.addAll(friends)
            allData.addAll(groups)
            emitter.onSuccess(allData)
        }

    }
}
