/*
 * Keeps a server-side switch's state as observable LiveData and changes it through an Rx request
 * that takes a map of parameters and gets a string-payload reply.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.xxcore.bean.BaseNetBean
import io.reactivex.Observable

/** A switch kept on the server: its state, the request that changes it, and reloading it. */
interface StatusContract {
    fun getEnabled(): MutableLiveData<Boolean>

    fun postRequest(params: Map<String, @JvmSuppressWildcards Any>): Observable<BaseNetBean<String>>

    fun refresh()

    fun reload()
}
