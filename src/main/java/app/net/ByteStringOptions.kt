package app.net

import okio.ByteString
import okio.Buffer

/**
 * Options keep the caller's order in strings, and trie holds a byte-by-byte lookup whose matches
 * are indexes into strings. A select node is [count, result, count digits, count targets]. A scan
 * node is [-length, result, length bytes, one target]. A result is an option index or -1. A target
 * of 0 or more is an option index, and a negative target is minus the child's int offset.
 */
class ByteStringOptions(
    val strings: Array<out ByteString>,
    val trie: IntArray
) : AbstractList<ByteString>(), RandomAccess {
    override val size: Int
        get() = strings.size

    override operator fun get(index: Int): ByteString = strings[index]

    /**
     * These three use a linear scan with equals from AbstractList, not the trie.
     */
    fun containsBytes(bytes: ByteString) = super.contains(bytes)

    fun lastIndexOfBytes(bytes: ByteString) = super.lastIndexOf(bytes)

    fun indexOfBytes(bytes: ByteString) = super.indexOf(bytes)

    companion object {
        @JvmStatic
        fun of(vararg byteStrings: ByteString): ByteStringOptions {
            if (byteStrings.isEmpty()) {
                // With no options this is a select node with zero digits and no result, so nothing
                // ever matches.
                return ByteStringOptions(emptyArray(), intArrayOf(0, -1))
            }

            // Create a sorted copy.
            val list = byteStrings.toMutableList()
            list.sort()

            // Map each sorted index to the option's index in the order given by the caller.
            val reindex = MutableList(byteStrings.size) { -1 }
            for ((i, byteString) in byteStrings.withIndex()) {
                // Example: inputs ["b", "a"] sort to ["a", "b"], giving reindex [1, 0].
                reindex[list.binarySearch(byteString)] = i
            }

            // Exclude prefixes.
            require(list[0].size > 0) { "the empty byte string is not a supported option" }
            var prefixIndex = 0
            while (prefixIndex < list.size) {
                val a = list[prefixIndex]
                var j = prefixIndex + 1
                while (j < list.size) {
                    val b = list[j]
                    // Sorting puts every string that starts with a right after it, so the first
                    // miss ends the scan.
                    if (!b.startsWith(a)) break // If b doesn't start with a, we can't trim it.
                    require(b.size != a.size) { "duplicate option: $b" }
                    // Example: given ["ab", "abc"], "abc" is dropped; given ["abc", "ab"], both
                    // stay.
                    if (reindex[j] > reindex[prefixIndex]) {
                        // The first option is a prefix of the second option. Since first options
                        // win then the second option is redundant and we drop it.
                        list.removeAt(j)
                        reindex.removeAt(j)
                    } else {
                        j++
                    }
                }
                prefixIndex++
            }

            val trieBytes = Buffer()
            buildTrie(0, trieBytes, 0, list, 0, list.size, reindex)

            // There is one entry for each 4-byte int written.
            val trie = IntArray(trieBytes.intCount.toInt())
            var i = 0
            while (!trieBytes.exhausted()) {
                trie[i++] = trieBytes.readInt()
            }

            // The copy keeps later changes to the caller's vararg array out of this list.
            return ByteStringOptions(byteStrings.copyOf(), trie)
        }

        private fun buildTrie(
            trieBase: Long,
            trieOut: Buffer,
            stringOffset: Int,
            list: MutableList<ByteString>,
            fromIndex: Int,
            toIndex: Int,
            reindex: MutableList<Int>
        ) {
            // Build the trie node for the strings from fromIndex until toIndex, which all share
            // their first stringOffset bytes.
            require(fromIndex < toIndex)
            for (i in fromIndex until toIndex) {
                require(list[i].size >= stringOffset)
            }

            var from = list[fromIndex]
            val to = list[toIndex - 1]
            var result = -1

            val a: Int
            // Only fromIndex can end here, because the strings are distinct and share these bytes.
            if (stringOffset == from.size) {
                // fromIndex points to a string that ends here. Since that sorts lower than the strings that
                // start at this offset, the from position is the result index.
                result = reindex[fromIndex]
                a = fromIndex + 1
                from = list[a]
            } else {
                a = fromIndex
            }

            val fromDigit = from[stringOffset]
            val toDigit = to[stringOffset]
            if (fromDigit != toDigit) {
                // Search for the number of index positions we need for this node. That's the number of
                // unique digits preceded by the same prefix.
                var rangeCount = 1
                for (i in a + 1 until toIndex) {
                    if (list[i - 1][stringOffset] != list[i][stringOffset]) {
                        rangeCount++
                    }
                }

                // Children start after this node's two header ints, its digits and its branch targets.
                val rangeByteCount = 2L + rangeCount + rangeCount
                // Sizes are counted in ints. With 3 digits the node takes 2 + 3 + 3 = 8 ints, so
                // its first child starts 8 ints after the node's start.
                val trieBefore = trieBase + trieOut.intCount + rangeByteCount
                trieOut.writeInt(rangeCount)
                trieOut.writeInt(result)
                for (i in a until toIndex) {
                    val rangeDigit = list[i][stringOffset]
                    if (i == a || rangeDigit != list[i - 1][stringOffset]) {
                        // Masking keeps digits in unsigned order 0..255.
                        trieOut.writeInt(rangeDigit.toInt() and 0xFF)
                    }
                }

                // Build a buffer of everything except that node...
                val childBytes = Buffer()

                // The nodes that follow the one we're building must branch to each option.
                var rangeStart = a
                while (rangeStart < toIndex) {
                    val rangeDigit = list[rangeStart][stringOffset]

                    // Find the range of strings starting with this digit at this position.
                    val rangeEnd = (rangeStart + 1 until toIndex).find {
                        rangeDigit != list[it][stringOffset]
                    } ?: toIndex


                    if (rangeStart + 1 == rangeEnd && stringOffset + 1 == list[rangeStart].size) {
                        // This range has one option. If it's a full match, that's the result.
                        trieOut.writeInt(reindex[rangeStart])
                    } else {
                        // This range has multiple options. Branch to the next node.
                        trieOut.writeInt((trieBefore + childBytes.intCount).toInt() * -1)
                        // The child goes into childBytes, which is placed at trieBefore. Its
                        // offset is at least 2, so the negated target never collides with an
                        // option index.
                        buildTrie(
                            trieBefore, childBytes, stringOffset + 1, list, rangeStart, rangeEnd, reindex
                        )
                    }
                    rangeStart = rangeEnd
                }
                // Append the child nodes after this node.
                trieOut.writeAll(childBytes)
            } else {
                // We identified a matching prefix.
                val commonPrefixElements = run {
                    var commonCount = 0
                    var i = stringOffset
                    while (i < minOf(from.size, to.size) && from[i] == to[i]) {
                        i++
                        commonCount++
                    }
                    commonCount
                }

                val rangeByteCount = 2L + commonPrefixElements + 1L
                val trieBefore = trieBase + trieOut.intCount + rangeByteCount
                // A negative count marks a scan node: -2 means two bytes must match in sequence.
                // The count is at least 1 because fromDigit equals toDigit.
                trieOut.writeInt(-commonPrefixElements)
                trieOut.writeInt(result)

                (stringOffset until stringOffset + commonPrefixElements).forEach { it ->
                    val rangeDigit = from[it].toInt() and 0xFF
                    trieOut.writeInt(rangeDigit)
                }

                if (a + 1 == toIndex) {
                    // A single remaining option must end right after the scanned bytes, so the
                    // target is its index.
                    check(stringOffset + commonPrefixElements == list[a].size)
                    trieOut.writeInt(reindex[a])
                } else {
                    val childBytes = Buffer()
                    // childBytes is still empty, so the single child starts exactly at trieBefore.
                    trieOut.writeInt((trieBefore + childBytes.intCount).toInt() * -1)
                    buildTrie(
                        trieBefore, childBytes, stringOffset + commonPrefixElements, list, a, toIndex, reindex
                    )
                    trieOut.writeAll(childBytes)
                }
            }
        }

        private val Buffer.intCount: Long get() = this.size / 4
    }
}
