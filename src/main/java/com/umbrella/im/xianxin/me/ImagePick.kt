/*
 * Picks an image: pickImage starts the system picker for images, and pickedPath turns the Uri it
 * returns into a readable local path, copying content into the cache.
 */
package com.umbrella.im.xianxin.me

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File

/** Asks for an image file (a gallery or file picker answers with its Uri). */
fun Activity.pickImage(requestCode: Int) {
    startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode)
}

/** The path of a picked file: a file Uri's own, or a copy of a content Uri's in the cache. */
fun Context.pickedPath(uri: Uri): String {
    if (uri.scheme == "file") return uri.path!!
    // The millisecond name keeps successive picks from overwriting one another's copy.
    val copy = File(cacheDir, "picked_" + System.currentTimeMillis() + ".jpg")
    contentResolver.openInputStream(uri)!!.use { input -> copy.outputStream().use { input.copyTo(it) } }
    return copy.path
}
