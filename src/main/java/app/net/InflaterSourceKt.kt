package app.net

import java.util.zip.Inflater

/**
 * Omitting inflater creates a new Inflater for each call.
 */
fun RedPacketSource.inflate(inflater: Inflater = Inflater()): InflaterSource = InflaterSource(this, inflater)
