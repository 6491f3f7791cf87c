/*
 * Builds the user report request from the uploaded pictures. Their urls are joined with commas,
 * and the map passed to ApiService.addUserReport carries the target id, the numeric target type,
 * the optional image urls and the associated report records.
 */
package app.net

import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.xianxin.bean.ReportRecord
import com.umbrella.im.xianxin.report.SelectorPictureAdapter
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net
import io.reactivex.Observable
import io.reactivex.functions.Function

class ReportRequestMapper(
    private val targetId: String, private val messageType: MsgTargetTypeEnum,
    private val ids: ArrayList<ReportRecord>
) : Function<List<SelectorPictureAdapter.PictureItem>, Observable<BaseNetBean<Any?>>> {
    override fun apply(it: List<SelectorPictureAdapter.PictureItem>): Observable<BaseNetBean<Any?>> {
        val buffer = StringBuffer()
        for ((index, o) in it.withIndex()) {
            if (index > 0) {
                buffer.append(",")
            }
            buffer.append(o.url)
        }
        val map = HashMap<String, Any?>()
        map["targetId"] = targetId
        map["targetType"] = messageType.typeInt
        // imageUrl is omitted only when nothing was appended, for example for an empty picture
        // list; two items with urls a and b give "a,b".
        if (buffer.isNotEmpty()) {
            map["imageUrl"] = buffer.toString()
        }
        map["reportAssociation"] = ids
        return Net.instance.create(ApiService::class.java)
            .addUserReport(map)
    }
}
