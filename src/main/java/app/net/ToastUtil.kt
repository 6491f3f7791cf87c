/*
 * Toasts use the application context, taken from the argument or else from App, so no activity is
 * held by a pending toast.
 */
package app.net

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.umbrella.im.xianxin.App

/** Short toasts, shown on the main thread; an empty message shows nothing. */
object ToastUtil {
    @JvmStatic
    fun show(msg: String?) {
        show(null, msg)
    }

    @JvmStatic
    fun showToast(msg: String?) = show(msg)

    @JvmStatic
    fun show(context: Context?, msg: String?) {
        if (msg.isNullOrEmpty()) return
        val ctx = (context ?: App.getContext()).applicationContext
        // A Toast needs a looper thread, so other threads post to the main looper instead of
        // showing directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
        } else {
            Handler(Looper.getMainLooper()).post { Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show() }
        }
    }
}
