/*
 * Fetches the user's attestation over HTTP and publishes it through attestationLiveData, with a
 * loading indicator shown while the request runs. Observers receive the record only when both name
 * and idcardNo are non-empty. A failed request or an incomplete record posts null, so null means
 * there is no usable attestation.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.umbrella.im.xianxin.bean.Attestation
import com.umbrella.im.xxcore.bean.BaseNetBean

class AttestationViewModel: BaseViewModel() {
    val attestationLiveData = MutableLiveData<Attestation>()

    fun requestAttestation(){
        view.showLoading();
        HttpClient.getAttestation()
            .compose(applyObservableSchedulers())
            .subscribe(object : NetCallback<BaseNetBean<Attestation>>(view) {
                override fun onSuccess(t: BaseNetBean<Attestation>) {
                    view.hideLoading()
                    // A null body leaves the LiveData unchanged, whereas an error posts null.
                    t.body?.let {
                        if(it.name.isNullOrEmpty() || it.idcardNo.isNullOrEmpty())
                            attestationLiveData.value = null
                        else
                            attestationLiveData.value = it
                    }
                }
                override fun onError(e: Throwable) {
                    super.onError(e)
                    attestationLiveData.value = null
                    view.hideLoading()
                }
            })
    }
}
