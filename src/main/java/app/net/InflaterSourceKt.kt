/*
 * Decompresses a RedPacketSource through okio's InflaterSource, using a new Inflater by default.
 */
package app.net

import java.util.zip.Inflater
import okio.InflaterSource

fun RedPacketSource.inflate(inflater: Inflater = Inflater()): InflaterSource = InflaterSource(this, inflater)
