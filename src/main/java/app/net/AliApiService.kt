/*
 * Declares Retrofit calls that POST a form-encoded field map to the relative "rest" endpoint and
 * emit the parsed response as an RxJava Observable.
 */
package app.net

import com.umbrella.im.xianxin.bean.AliStoreResponse
import com.umbrella.im.xianxin.bean.AliTKLBean
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Keeps Kotlin from putting wildcards in the generated parameter signatures, which Retrofit
 * rejects.
 */
@JvmSuppressWildcards
interface AliApiService {

    @FormUrlEncoded
    @POST("rest")
    fun fetchTklBean(@FieldMap paramsMap: Map<String, Any>): Observable<AliTKLBean>

    @FormUrlEncoded
    @POST("rest")
    fun fetchStoreResponse(@FieldMap paramsMap: Map<String, Any>): Observable<AliStoreResponse>
}
