/*
 * Offers three stand-alone file helpers: copying a file, downloading a URL through the shared HTTP
 * client, and writing a Bitmap as PNG. Failures are printed as stack traces rather than thrown.
 * downloadFile and saveBitmap report a failure by returning false, but copyFile returns nothing,
 * so a caller cannot tell whether anything was copied.
 */
package app.net

import android.graphics.Bitmap
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Request

object FileUtils2 {

    /**
     * 复制文件
     *
     * @param overwrite 如果目标文件已存在，是否要覆盖
     */
    fun copyFile(fromFile: File, toFile: File, overwrite: Boolean) {
        // Returns silently when the source is missing, is not a regular file, or cannot be read.
        if (!fromFile.exists()) {
            return
        }
        if (!fromFile.isFile) {
            return
        }
        if (!fromFile.canRead()) {
            return
        }
        if (!toFile.parentFile.exists()) {
            toFile.parentFile.mkdirs()
        }
        // An existing target is kept (nothing is copied) unless overwrite is true; then it is
        // removed first.
        if (toFile.exists() && !overwrite) {
            return
        }
        if (toFile.exists() && overwrite) {
            toFile.delete()
        }

        try {
            val fosfrom = FileInputStream(fromFile)
            val fosto = FileOutputStream(toFile)
            val bt = ByteArray(1024)
            var c: Int
            // read returns -1 at the end of the stream; the loop copies 1024-byte chunks until it
            // gets a value that is not above zero.
            while (fosfrom.read(bt).also { c = it } > 0) {
                fosto.write(bt, 0, c)
            }
            fosfrom.close()
            fosto.close()

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * 从网络上下载文件到指定的路径
     */
    fun downloadFile(url: String, savePath: String): Boolean {
        var istream: InputStream? = null
        var ostream: FileOutputStream? = null
        try {
            val request = Request.Builder().url(url).build()
            val client = HttpClientProvider.httpClient()
            // execute() is a blocking OkHttp call, so this method must run off the Android main
            // thread.
            val connection = client.newCall(request).execute()
            if (!connection.isSuccessful) {
                connection.close()
                return false
            }

            val outFile = File(savePath)
            if (outFile.parentFile != null && !outFile.parentFile.exists()) {
                outFile.parentFile.mkdirs()
            }

            // The old file is removed because the stream below opens in append mode; otherwise the
            // new bytes would be added after the old ones.
            if (outFile.exists()) {
                outFile.delete()
            }

            val body = connection.body()
            if (body != null) {
                istream = body.byteStream()
                ostream = FileOutputStream(outFile, true)
                val bytes = ByteArray(2048)
                var len: Int = istream!!.read(bytes)
                while (len != -1) {
                    ostream!!.write(bytes, 0, len)
                    len = istream!!.read(bytes)
                }
                ostream!!.flush()
            }

            // Returns true for a successful response that does not throw, including when it has
            // no body.
            return true

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs both on success and after an exception, closing whichever streams were opened.
            StreamUtils.closeQuietly(istream, ostream)
        }

        return false

    }

    /**
     * 将位图以 PNG 格式保存到指定路径
     */
    fun saveBitmap(bitmap: Bitmap?, path: String?): Boolean {
        // A null bitmap or path returns false before the file system is touched.
        if (path == null || bitmap == null) return false
        var result = false
        var outputStream: FileOutputStream? = null
        try {
            val file = File(path)
            if (!file.exists()) {
                file.parentFile.mkdirs()
                file.createNewFile()
            }
            outputStream = FileOutputStream(file)
            // Android ignores the quality argument for lossless PNG, so 100 does not change the
            // output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            outputStream.flush()
            outputStream.close()
            result = true
        } catch (ex: IOException) {
            ex.printStackTrace()
        } finally {
            // Closes the stream again on the exception path; any error while closing is ignored.
            try {
                outputStream?.close()
            } catch (ex: Exception) {
            }

        }
        return result
    }
}
