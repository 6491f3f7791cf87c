package app.net

import com.umbrella.im.xxcore.bean.BaseNetBean
import retrofit2.http.Body
import retrofit2.http.POST
import java.util.Objects
import io.reactivex.Observable

/*
* 离线消息接口
*
*/
@JvmSuppressWildcards
interface OfflineMsgApi {
    /**
     * 删除离线消息文件
     */
    @POST("offLineMsg/delOffLineMsgFile")
    fun deleteOfflineMsgFile(
        @Body param: Map<String, Any>
    ): Observable<BaseNetBean<Objects>>

}
