/*
 * A Thread subclass that doesn't override run. Its companion builds the ZXing decode hints.
 */
package app.net

import com.google.zxing.BarcodeFormat
import com.google.zxing.DecodeHintType
import java.util.EnumMap

/**
 * The scan's decoding thread for camera frames; without a camera (see CameraManager) no frame
 * comes, so it ends at once.
 */
class DecodeThread(manager: CaptureManager, decodeMode: Int) : Thread() {
    companion object {
        /** The hints of every decode: QR codes, tried hard. */
        @JvmStatic
        fun decodeHints(): MutableMap<DecodeHintType, Any> = EnumMap<DecodeHintType, Any>(DecodeHintType::class.java).apply {
            put(DecodeHintType.POSSIBLE_FORMATS, listOf(BarcodeFormat.QR_CODE))
            put(DecodeHintType.TRY_HARDER, true)
        }
    }
}
