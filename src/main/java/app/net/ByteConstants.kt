/*
 * Groups byte constants: a mask for the low three bits, a 0x80 limit and a 0x7f maximum.
 */
package app.net

object ByteConstants {
    const val LOW3_MASK = 7
    const val BYTE_LIMIT = 0x80
    const val MAX_ASCII = 0x7f
}
