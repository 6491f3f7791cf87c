/*
 * Adds gzip() so any okio Sink can be wrapped in a GzipSink.
 */
package app.net

import okio.Sink

fun Sink.gzip() = GzipSink(this)
