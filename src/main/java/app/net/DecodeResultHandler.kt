/*
 * Messages sent from any thread are handled on the main looper, and any what other than 1 is taken
 * as an error.
 */
package app.net

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.google.zxing.Result

/** Hands a decode's outcome to the scan on the main thread: what 1 a Result, what 0 an Exception. */
class DecodeResultHandler(private val manager: CaptureManager) : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) {
        // The Result goes on with an empty Bundle. obj must hold the type its what implies, or the
        // cast throws.
        if (msg.what == 1) manager.handleDecode(msg.obj as Result, Bundle())
        else manager.notifyError(msg.obj as Exception)
    }
}
