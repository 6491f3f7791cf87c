/*
 * Starts the system content picker for images. When its result comes back, the chosen content is
 * copied into a new file in the app's cache, and the file's path is returned as a PictureItem.
 */
package com.umbrella.im.xianxin.mall

import android.app.Activity
import android.content.Intent
import com.umbrella.im.xianxin.report.SelectorPictureAdapter
import java.io.File

/** Picks pictures from the device for goods, square posts, reports and feedback, each copied into the app's cache. */
object PicturePicker {
    /**
     * The request code that picked matches on; results from other screens that use a different
     * code are ignored.
     */
    const val PICK_PICTURE = 11

    fun pick(activity: Activity) {
        activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PICTURE)
    }

    /** The picture picked, if the result is a picked one. */
    fun picked(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): SelectorPictureAdapter.PictureItem? {
        val uri = data?.data
        if (requestCode != PICK_PICTURE || resultCode != Activity.RESULT_OK || uri == null) return null
        // System.nanoTime in the name keeps each copy distinct, so picking the same image twice
        // gives two files.
        val file = File(activity.cacheDir, "pick_" + System.nanoTime() + ".jpg")
        activity.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        return SelectorPictureAdapter.PictureItem(file.path)
    }
}
