/*
 * Null entries are skipped, and an IOException from one close doesn't stop the later ones; other
 * exceptions still propagate.
 */
package app.net

import java.io.Closeable
import java.io.IOException

object StreamUtils {
    /** Closes each stream that is there, ignoring failures. */
    @JvmStatic
    fun closeQuietly(vararg streams: Closeable?) {
        for (stream in streams) {
            try {
                stream?.close()
            } catch (e: IOException) {
            }
        }
    }
}
