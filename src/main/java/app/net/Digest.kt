/*
 * Incremental digest contract: feed byte ranges with update, then read the result with digest.
 */
package app.net

interface Digest {
    fun update(input: ByteArray, offset: Int, length: Int)
    fun digest(): ByteArray
}
