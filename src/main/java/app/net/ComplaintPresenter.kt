/*
 * Submits a complaint report. Each picture without a URL is uploaded and given one, and the items
 * are gathered into a list. Their URLs are joined with commas into one report request, together
 * with the text and the contact. On success the loading view is hidden, a success toast is shown
 * and activity2 is finished.
 */
package app.net

import com.shengns.xmgou.R
import com.umbrella.im.xianxin.report.SelectorPictureAdapter
import com.umbrella.im.xxcore.alioss.XOSSClient
import com.umbrella.im.xxcore.bean.BaseNetBean
import io.reactivex.Observable

class ComplaintPresenter : BaseViewModel() {


    fun submitComplaint(
        picDatas: List<SelectorPictureAdapter.PictureItem>,
        content: String,
        contact: String
    ) {
        view.showLoading()
        // Upload the pictures that have no url yet, then submit the report with all urls.
        Observable.fromIterable(picDatas)
            .flatMap(PicUploadMapper::apply)
            .toList()
            .flatMapObservable(ComplaintRequestMapper(content, contact)::apply)
            .compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<Any>>(view) {
                override fun onSuccess(t: BaseNetBean<Any>) {
                    view.hideLoading()
                    ToastUtil.show(activity2.getString(R.string.commit_success))
                    activity2.finish()
                }
            })
    }


    /**
     * Uploads synchronously and writes the returned URL back onto the item itself. Items that
     * already carry a URL, such as those from an earlier attempt, pass through without a new
     * upload. Observable.just emits at once, so the list keeps the input order.
     */
    object PicUploadMapper {
        fun apply(picData: SelectorPictureAdapter.PictureItem): Observable<SelectorPictureAdapter.PictureItem> {
            if (picData.getUrl().isEmpty()) {
                picData.setUrl(
                    XOSSClient.Companion.getInstance()
                        .uploadFile("complain/", picData.getLocalPath())
                )
            }
            return Observable.just(picData)
        }
    }

    class ComplaintRequestMapper(private val content: String, private val contact: String) {

        fun apply(picDatas: List<SelectorPictureAdapter.PictureItem>): Observable<BaseNetBean<Any>> {
            val names = StringBuffer()
            var first = true
            // The first flag keeps a separator off the front, so URLs a, b and c become "a,b,c".
            // An empty picture list still submits the report, with no names.
            for (data in picDatas) {
                if (first) {
                    first = false
                } else {
                    names.append(",")
                }
                names.append(data.getUrl())
            }
            return HttpClient.submitReport(
                content,
                names.toString(),
                contact
            )
        }
    }
}
