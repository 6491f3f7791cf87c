/*
 * Saves a previewed image to the device gallery off the main thread. A Single either downloads a
 * remote path or copies a local file into a "Boohee" folder in the external cache. It then inserts
 * the image into MediaStore, asks the media scanner to index it, and emits 0. The observer closes
 * the loading view and shows a success or failure toast.
 */
package app.net

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.umbrella.im.xianxin.bean.PreViewItem
import io.reactivex.Single as Observable3
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.FileNotFoundException

class ImageSaveViewModel : BaseViewModel() {

    @SuppressLint("CheckResult")
    fun saveImage(item: PreViewItem?) {

        // A null item does nothing: no loading view is shown and no work starts.
        item?.also {
            view.showLoading()
            Observable3.create<Int> {
                // Any path starting with "http", which also covers "https", is downloaded.
                // Anything else is read as a local file path.
                if (item.path.startsWith("http")) {
                    val boohee =
                        File(activity2.externalCacheDir,"Boohee")

                    if (!boohee.exists()) {
                        boohee.mkdir()
                    }
                    // The name is the current time in milliseconds plus ".jpg", e.g.
                    // "1234567890123.jpg", so two saves in the same millisecond would share a
                    // name.
                    val fileName = System.currentTimeMillis().toString() + ".jpg"
                    val appDir = File(boohee, fileName)
                    val status = FileUtils2.downloadFile(item.path, appDir.absolutePath)
                    // Only a successful download is inserted and scanned. A failed one ends the
                    // Single with an error, which the observer turns into the failure toast.
                    if (status) {
                        // A failed MediaStore insert is only logged. The scan broadcast and
                        // onSuccess still follow, and the cached file stays in place either way.
                        try {
                            MediaStore.Images.Media.insertImage(
                                activity2.contentResolver, appDir.absolutePath,
                                fileName, null
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        activity2.sendBroadcast(
                            Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + appDir.absolutePath)
                            )
                        )
                        it.onSuccess(0)
                    } else {
                        it.onError(RuntimeException("下载失败"))
                    }
                } else {
                    val file =
                        File(activity2.externalCacheDir,"Boohee")
                    if (!file.exists()) {
                        file.mkdir()
                    }
                    val fileName = System.currentTimeMillis().toString() + ".jpg"
                    val appDir = File(file, fileName)
                    // This branch emits success unless copyFile or insertImage throws something
                    // other than FileNotFoundException. Single.create routes such a throw to
                    // onError.
                    FileUtils2.copyFile(File(item.path), appDir, true)

                    try {
                        // Save a file to the media database.
                        MediaStore.Images.Media.insertImage(
                            activity2.contentResolver, appDir.absolutePath,
                            fileName, null
                        )
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }
                    activity2.sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + appDir.absolutePath)
                        )
                    )
                    it.onSuccess(0)
                }
            }.compose(applySingleSchedulers())
                .subscribe(object : SingleObserver<Int> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onSuccess(t: Int) {
                        // Both outcomes dismiss the loading view that was shown before the Single
                        // started.
                        view.dismiss()
                        ToastUtil.show("保存成功")
                    }

                    override fun onError(e: Throwable) {
                        view.dismiss()
                        ToastUtil.show("保存失败")
                    }

                })
        }

    }
}
