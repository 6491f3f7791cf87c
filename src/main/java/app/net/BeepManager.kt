/*
 * Creates the tone generator on the notification stream at volume 80 out of 100. After close, the
 * reference is null, so a later beep does nothing.
 */
package app.net

import android.app.Activity
import android.media.AudioManager
import android.media.ToneGenerator

/** The beep of a successful scan. */
class BeepManager(activity: Activity) {
    private var tone: ToneGenerator? = ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80)

    fun playBeepAndVibrate() {
        tone?.startTone(ToneGenerator.TONE_PROP_BEEP, 150)
    }

    fun close() {
        tone?.release()
        tone = null
    }
}
