/*
 * Reads the city.json asset, parses it with Gson into a list of Area and publishes it through the
 * areas LiveData. The file is read inside an RxJava map step, and applySingleSchedulers decides
 * which threads run it. A read or parse failure inside the try gives an empty list, not an error.
 */
package app.net

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.umbrella.im.xianxin.bean.Area
import com.youth.banner.util.LogUtils
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import java.io.ByteArrayOutputStream
import java.io.InputStream

class CityViewModel: BaseViewModel() {
    val areas = MutableLiveData<List<Area>>()

    fun loadCities() {
        Single.just("city.json")
            .map(object : Function<String, List<Area>> {
                override fun apply(it: String): List<Area>? {
                    val assetManager = activity2.resources.assets
                    // open() is outside the try, so a missing asset throws out of apply and
                    // reaches onError, not the empty-list fallback.
                    val inputStream: InputStream = assetManager.open(it)
                    val output = ByteArrayOutputStream()
                    try {
                        var len: Int
                        val buffer = ByteArray(1024)
                        // Copies in 1024-byte chunks until read returns -1; a 2500-byte file takes
                        // writes of 1024, 1024 and 452.
                        while ((inputStream.read(buffer)).also { len = it } != -1) {
                            output.write(buffer, 0, len)
                        }
                        // Kotlin's String(bytes) decodes as UTF-8, and the TypeToken keeps the
                        // List<Area> element type for Gson.
                        return Gson().fromJson(String(output.toByteArray()), object : TypeToken<List<Area>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        inputStream.close()
                        output.close()
                    }
                    // Reached only after a caught exception, so onSuccess still runs with an empty
                    // list.
                    return ArrayList()
                }
            })
            .compose(applySingleSchedulers())
            .subscribe(object : SingleObserver<List<Area>> {
                override fun onSuccess(t: List<Area>) {
                    areas.value = t
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    LogUtils.e("city error message:" + e.message)
                }
            })
    }
}
