/*
 * Uploads a picture item's local file through XOSSClient under the "complain/" prefix when its url
 * is empty, stores the returned url on the item, and emits that same item; the shared instance is
 * meant for use as a flatMap function.
 */
package app.net

import com.umbrella.im.xianxin.report.SelectorPictureAdapter
import com.umbrella.im.xxcore.alioss.XOSSClient
import io.reactivex.Flowable
import io.reactivex.functions.Function

class ImageUploadMapper : Function<SelectorPictureAdapter.PictureItem, Flowable<SelectorPictureAdapter.PictureItem>> {

    companion object {
        @JvmField
        val instance = ImageUploadMapper()
    }

    override fun apply(it: SelectorPictureAdapter.PictureItem): Flowable<SelectorPictureAdapter.PictureItem> {
        // upload only pictures that have no remote url yet
        if (it.url.isEmpty()) {
            it.url = XOSSClient.getInstance().uploadFile("complain/", it.localPath)
        }
        return Flowable.just(it)
    }
}
