/*
 * Uploads a face image to object storage under the "header/" prefix, then either submits the
 * returned URL for person verification or simply hands the URL back. uploadAndVerify reports a
 * pass/fail pair through resultLiveData, and uploadImage posts the uploaded URL to
 * messageLiveData.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.xxcore.alioss.XOSSClient
import com.umbrella.im.xxcore.bean.BaseNetBean
import com.umbrella.im.xxcore.http.Net
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class FaceVerifyViewModel : BaseViewModel() {

    /**
     * First is whether verification passed, second is the message to show the user.
     */
    val resultLiveData = MutableLiveData<Pair<Boolean, String>>()
    var messageLiveData = MutableLiveData<String>()
    fun uploadAndVerify(path:String) {
        view.showLoading()

        Single.just(path)
            .flatMap {
                val url = XOSSClient.getInstance().uploadFile("header/", path)
                Net.instance.create(FaceApi::class.java).facePersonVerify(mapOf("imgFileUrl" to url))
            }.toObservable().compose(applyObservableSchedulers())
            .subscribe(object :NetObserver<BaseNetBean<Any>>(view) {
                override fun onSuccess(t: BaseNetBean<Any>) {
                    view.hideLoading()
                    resultLiveData.value = true to "认证通过"
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.hideLoading()
                    resultLiveData.value = false to "认证失败,请重新认证!"
                }
            })

    }

    fun uploadImage(path: String) {
        view.showLoading()

        Single.just(path)
            .map {
                XOSSClient.getInstance().uploadFile("header/", path)
            }
            .compose(applySingleSchedulers())
            .subscribe(object : SingleObserver<String> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(t: String) {
                    view.hideLoading()
                    messageLiveData.value = t
                }

                // On failure it only hides loading, and messageLiveData keeps its previous value.
                override fun onError(e: Throwable) {
                    view.hideLoading()
                }
            })
    }
}
