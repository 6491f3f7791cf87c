/*
 * Wraps an okio Sink so that writes pass through a Deflater.
 */
package app.net

import java.util.zip.Deflater
import okio.Sink

fun Sink.deflate(deflater: Deflater = Deflater()): DeflaterSink = DeflaterSink(this, deflater)
