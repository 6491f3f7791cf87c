/*
 * Fetches version data through ApiService: the detail for a given version name, sent as the
 * "version" map entry, and the full version list.
 */
package app.net

import com.umbrella.im.xianxin.bean.VersionBean
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net
import io.reactivex.Observable

object VersionRepository {

    fun getVersion(versionName: String): Observable<BaseNetBean<String>> {
        val map = mutableMapOf<String, Any?>()
        map["version"] = versionName
        return Net.instance.create(ApiService::class.java).getVersionDetail(map)
    }

    fun getVersionList(): Observable<BaseNetBean<List<VersionBean>>> {
        return Net.instance.create(ApiService::class.java).queryVersionList()
    }
    
}
