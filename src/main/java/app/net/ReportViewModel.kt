/*
 * Submits a report while showing a loading state. It uploads every picture whose url is still
 * empty, gathers all items into one list and sends the report request built by
 * ReportRequestMapper. Loading is then hidden and submitResult is set to true on success or false
 * on error.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.xianxin.bean.ReportRecord
import com.umbrella.im.xianxin.report.SelectorPictureAdapter
import com.umbrella.im.xxcore.bean.BaseNetBean
import io.reactivex.Flowable

class ReportViewModel : BaseViewModel() {
    val submitResult = MutableLiveData<Boolean>()

    fun submitReport(
        pictureData: List<SelectorPictureAdapter.PictureItem>, ids: ArrayList<ReportRecord>,
        targetId: String, messageType: MsgTargetTypeEnum
    ) {
        view.showLoading()
        // toList waits for every upload to finish, so an exception thrown by any upload skips the
        // request and reaches onError.
        Flowable.fromIterable(pictureData)
            .flatMap(ImageUploadMapper.instance).toList()
            .flatMapObservable(ReportRequestMapper(targetId, messageType, ids))
            .compose(applyObservableSchedulers())
            .subscribe(object : NetObserver<BaseNetBean<Any?>>(view) {
                override fun onSuccess(t: BaseNetBean<Any?>) {
                    view.hideLoading()
                    submitResult.value = true
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.hideLoading()
                    submitResult.value = false
                }
            })
    }
}
